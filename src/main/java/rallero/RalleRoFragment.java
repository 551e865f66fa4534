/*
 * Hosts the source chart in a recycler list and implements the view side for RalleRoPresenter. The
 * presenter pushes titles, colours and then bars into it, and the fragment forwards them to its
 * RalleRoAdapter, which it creates in onCreateView. When a presenter with a RalleRoRouter already
 * exists at view creation, the fragment registers itself with that router and asks it to replay
 * its cached response, so the chart is drawn again after the view is recreated.
 */
package rallero;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;

import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.explore2.BaseExploreFragment;
import app.gui.GuiHelper;

import java.util.List;

public class RalleRoFragment extends BaseExploreFragment implements RalleRoView{
	public RalleRoAdapter adapter;
	public RalleRoPresenter presenter;
	public ProgressBar progressBar;
	public DateRangeFilter filter;

	public List<String> titles;
	@Override
	public void attachPresenter() {
		if(presenter != null)
			presenter.attachView(this);
	}

	@Override
	public void detachPresenter() {
		if(presenter != null)
			presenter.detachView();
	}

    @Override
    public void setPresenter(RalleRoPresenter presenter) {
        this.presenter = presenter;
        // Keeps the adapter's click handlers pointed at the same presenter.
        if (this.adapter != null) this.adapter.presenter = this.presenter;
        if (this.presenter == null) return;
        this.presenter.attachView(this);
    }

	public final void showProgress(boolean status) {
		if(status) {
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void showError(String error) {
		Log.e("MW",error);
		// When the helper reports it handled the error as a network failure, no server-error toast
		// follows.
		if(GuiHelper.showNetworkFailure(error, getContext(),null)) return;
		GuiHelper.showToast(R.string.server_error);
	}

	@Override
	public void showChart(List<ChartDataObject<BarEntry>> data, DateRangeFilter dateRangeFilter, List<String> d, boolean hasNews, boolean hasSocial, boolean forceRerender) {
		showProgress(false);
        adapter.updateDateRange(dateRangeFilter);
		// Uses the titles from the last setTitles call rather than the list argument, which is why
		// the presenter sets titles before calling showChart.
		adapter.setData(data, dateRangeFilter, titles, hasNews, hasSocial);
		filter = dateRangeFilter;
	}

	@Override
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public void setLoading(boolean loading) {
		// Before onCreateView has run there is no progress bar or adapter yet, so the call does
		// nothing.
		if(progressBar == null) return;
		if(loading) {
			showProgress(true);
		}else {
			showProgress(false);
		}
		// Before any chart has been shown there is no filter, so the default date range is used.
		if(filter == null) filter = new DateRangeFilter(DateRangeType.DEFAULT_TYPE);
		// Clearing the data hides the chart while loading.
		adapter.setData(null, filter, titles, false, false);
		adapter.notifyDataSetChanged();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        showProgress(false);
        this.adapter = new RalleRoAdapter(getActivity());
        this.setupRecyclerView(rootView, adapter, R.id.list);
		if(presenter != null) {
			Object router = presenter.getRouter();
			if (router instanceof RalleRoRouter) {
				((RalleRoRouter) router).view = this;
				// Takes the router's presenter, which also attaches this fragment to it; retry
				// then replays the router's last response, if one is cached.
				setPresenter(((RalleRoRouter) router).presenter);
				adapter.presenter = presenter;
				((RalleRoRouter) router).retry();
			}
		}
		this.adapter.footerText = getActivity().getString(R.string.top_sources);
        return rootView;
    }

	@Override
	public void setColors(List<Integer> colors) {
		// The presenter passes null here for news and a per-source colour list for social.
		adapter.customColors = colors;
	}
}
