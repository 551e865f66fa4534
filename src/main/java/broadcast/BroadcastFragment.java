/*
 * Shows the sentiment bars the presenter pushes through a SentimentLegendAdapter in a recycler
 * list, along with a progress bar and error toasts. The presenter can arrive before the view
 * exists. In that case onCreateView reconnects through the presenter's router and has it replay
 * the stored response.
 */
package broadcast;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import java.util.List;

import app.dates.range.DateRangeFilter;
import app.explore2.BaseExploreFragment;
import app.gui.GuiHelper;
import sentiment.widget.SentimentLegendAdapter;

/**
 * The explore sentiment page: a stacked sentiment bar chart with its three legend totals.
 */
public class BroadcastFragment extends BaseExploreFragment {
    public BroadcastPresenter presenter;
    public SentimentLegendAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public void attachPresenter() {
        // Without a presenter there is nothing to attach; setPresenter attaches one when it
        // arrives.
        if (presenter != null)
            presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        if (presenter != null)
            presenter.detachView();
    }

    public void setPresenter(BroadcastPresenter presenter) {
        this.presenter = presenter;
        // Attaches on every call, also when the same presenter is set again; a null presenter only
        // clears the field.
        if (this.presenter == null) return;
        this.presenter.attachView(this);
    }

    public final void showProgress(boolean status) {
        // Can run before onCreateView, when there is no progress bar yet.
        if (progressBar == null) return;
        progressBar.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        showProgress(true);
    }

    public void showError(String error) {
        Log.e("MW", error);
        showProgress(false);
        // When GuiHelper handles the error as a network failure, the generic server-error toast is
        // skipped.
        if (GuiHelper.showNetworkFailure(error, getContext(), null)) return;
        GuiHelper.showToast(R.string.server_error);
    }

    public void showChart(List<ChartDataObject<BarEntry>> chartData, DateRangeFilter dateRange, List<String> labels,
                          List<LegendDataObject> legendData) {
        showProgress(false);
        // Data that arrives before onCreateView is dropped here; the router's replay in
        // onCreateView shows it later.
        if (adapter == null) return;
        // trimRows runs only when resetRows returns false, and both run before the new range,
        // labels and bars are set.
        if (!adapter.resetRows()) {
            adapter.trimRows();
        }
        adapter.updateLegendData(dateRange, labels);
        adapter.chartData = chartData;
        adapter.updateLegend(legendData);
        // Legend rows are rebuilt only when shouldShowLegend allows it after updateLegend; the
        // list refreshes either way.
        if (adapter.shouldShowLegend()) {
            adapter.legendData = legendData;
            adapter.buildRows();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        showProgress(false);
        adapter = new SentimentLegendAdapter(getActivity());
        adapter.footerText = getActivity().getString(R.string.explore_sentiment_title);
        setupRecyclerView(rootView, adapter, R.id.list);
        // A response that came before the view existed waits in the router; it is replayed now.
        if (presenter != null) {
            BroadcastRouter router = presenter.getRouter();
            if (router != null) {
                // Registering this page on the router first lets the router's later loads
                // re-attach this page before rendering.
                router.view = this;
                setPresenter(router.presenter);
                router.replayResponse();
            }
        }
        return rootView;
    }
}
