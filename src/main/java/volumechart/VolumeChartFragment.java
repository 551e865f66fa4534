/*
 * Chart page driven by a presenter and its VolumeChartInteractor router through the
 * VolumeChartView callbacks. showLoading and showError toggle the progress bar, setTypeIndices
 * stores the series positions, and showChartData refills the line chart adapter. onCreateView
 * builds the bar and the adapter, then re-attaches the presenter and asks the router to reload.
 * Callbacks may arrive before the view exists, so each one checks for a missing bar or adapter.
 */
package volumechart;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.mikephil.charting.data.Entry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;

import java.util.ArrayList;

import app.chart.widget.WidgetLineChartAdapter;
import app.dates.range.DateRangeFilter;
import app.explore2.BaseExploreFragment;
import app.gui.GuiHelper;
import app.volume.chart.UnhandledWidgetsPresenter;
import app.volume.chart.VolumeChartInteractor;
import app.volume.chart.VolumeChartView;

/**
 * First page of the explore summary pager: one volume line per document type. The page's
 * presenter is handed in by the pager; its router, the VolumeChartInteractor, fills the chart.
 */
public class VolumeChartFragment extends BaseExploreFragment implements VolumeChartView {
    public UnhandledWidgetsPresenter presenter;
    public WidgetLineChartAdapter adapter;
    public ProgressBar progressBar;

    // Positions of the news, social and broadcast series in the chart data; -1 when absent.
    public int newsIndex = -1;
    public int socialIndex = -1;
    public int broadcastIndex = -1;

    @Override
    public void attachPresenter() {
        if (presenter != null)
            presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void setPresenter(UnhandledWidgetsPresenter presenter) {
        // Null only clears the field. Otherwise the view is attached at once, so callbacks can
        // reach this fragment before onCreateView has run.
        this.presenter = presenter;
        if (this.presenter == null) return;
        this.presenter.attachView(this);
    }

    public final void showProgress(boolean status) {
        // Can run before onCreateView, when there is no progress bar yet.
        if (progressBar == null) return;
        progressBar.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Log.e("MW", error);
        showProgress(false);
        // When showNetworkFailure reports that it handled the error, the generic server-error
        // toast is skipped.
        if (GuiHelper.showNetworkFailure(error, getContext(), null)) return;
        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void setTypeIndices(int newsIndex, int socialIndex, int broadcastIndex) {
        this.newsIndex = newsIndex;
        this.socialIndex = socialIndex;
        this.broadcastIndex = broadcastIndex;
    }

    @Override
    public void showChartData(ArrayList<ChartDataObject<Entry>> chartData, DateRangeFilter dateRange,
                              ArrayList<String> dates, boolean hasNews, boolean hasSocial, boolean hasBroadcast) {
        showProgress(false);
        // Data that arrives before onCreateView is dropped here; the reload in onCreateView asks
        // for it again.
        if (adapter == null) return;
        // The explore volume has no legend totals, so only the header, chart and legend header rows
        // stay.
        if (!adapter.resetRows()) {
            adapter.trimRows();
        }
        // Legend data is set before the chart data is swapped in. updateLegend(null) passes no
        // totals, and notifyDataSetChanged comes last so the list redraws with everything in
        // place.
        adapter.updateLegendData(dateRange, dates);
        adapter.chartData = chartData;
        adapter.updateLegend(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The bar starts hidden and appears only when showLoading is called.
        showProgress(false);
        adapter = new WidgetLineChartAdapter(getActivity());
        adapter.footerText = getActivity().getString(R.string.explore_volume_title);
        setupRecyclerView(rootView, adapter, R.id.list);
        // A response that came before the view existed waits in the router; it is replayed now.
        if (presenter != null) {
            Object router = presenter.getRouter();
            if (router instanceof VolumeChartInteractor) {
                ((VolumeChartInteractor) router).view = this;
                setPresenter(presenter);
                ((VolumeChartInteractor) router).reload();
            }
        }
        return rootView;
    }
}
