/*
 * Hosts the trending-themes chart and implements TrendingThemesView for the presenter.
 * onCreateView builds the ExploreAdapter and links it to the presenter. If the presenter's router
 * is a TrendingThemesRouter, the router gets this view and replays its last response. showLoading
 * puts the adapter into a loading state. showChart passes the adapter the chart data and the
 * keywords stored by the earlier setKeywords call.
 */
package explore.trendingthemes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;

import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.explore2.BaseExploreFragment;
import app.gui.GuiHelper;

import java.util.List;

public class ExploreFragment extends BaseExploreFragment implements TrendingThemesView {

    public TrendingThemesPresenter presenter;

    public ExploreAdapter adapter;

    public ProgressBar progressBar;

    public DateRangeFilter request;
    public List<String> keywords;

    private void setupRecyclerView(View view) {
        adapter = new ExploreAdapter(getActivity());
        setupRecyclerView(view, adapter, R.id.list);

        // Without a presenter, the adapter is left with no presenter until setPresenter runs.
        if (presenter != null) {
            adapter.presenter = presenter;

            ExploreRouter router = presenter.getRouter();
            if (router instanceof  TrendingThemesRouter) {
                TrendingThemesRouter trendingThemesRouter = (TrendingThemesRouter) router;
                // The router needs a view before replayResponse will run.
                trendingThemesRouter.view = this;
                setPresenter(trendingThemesRouter.presenter);
                // Re-delivers a response that arrived before this view existed, provided the
                // router has not marked it handled.
                trendingThemesRouter.replayResponse();
            }
        }

        adapter.footerText = getActivity().getString(R.string.trending_themes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = view.findViewById(R.id.progressBar);

        setupRecyclerView(view);

        return view;
    }

    @Override
    public void setPresenter(TrendingThemesPresenter presenter) {
        this.presenter = presenter;
        // setPresenter can run before onCreateView, when there is no adapter yet;
        // setupRecyclerView then copies the presenter in.
        if (adapter != null) {
            adapter.presenter = presenter;
        }
        if (presenter == null) {
            return;
        }
        presenter.attachView(this);
    }

    @Override
    public void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showError(String error) {
        Log.e("ExampleApp", error);
        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void showLoading() {
        // Before onCreateView there is no progress bar, and the call is ignored.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        // Makes the next chart-row bind hide its own progress indicator, since the progress bar
        // set visible above stands in for it.
        adapter.hideProgress = true;
        if (request == null) {
            // The first load, with no earlier request, falls back to the default date range.
            request = new DateRangeFilter(DateRangeType.DEFAULT_TYPE);
        }
        // Null chart data with all stream flags false adds no header row.
        adapter.setData(
            null,
            request,
            keywords,
            false,
            false,
            false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showChart(List<ChartDataObject<Float>> chartData, DateRangeFilter request, List<String> keyphrases, boolean news, boolean social, boolean broadcast) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        adapter.setDateRange(request);
        // This passes the keywords field rather than keyphrases, because the presenter sends
        // keyphrases as null and calls setKeywords first.
        adapter.setData(chartData, request, keywords, news, social, broadcast);
        // Kept so that a later showLoading reuses the same date range.
        this.request = request;
    }

    @Override
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
