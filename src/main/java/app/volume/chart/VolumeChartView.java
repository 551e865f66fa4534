/*
 * The chart page's side of the presenter link: it receives the presenter, then a loading state, an
 * error, or finished line series with their dates and range.
 */
package app.volume.chart;

import com.github.mikephil.charting.data.Entry;
import com.obmebex.mobile.widgets.entity.ChartDataObject;

import java.util.ArrayList;

import app.dates.range.DateRangeFilter;

/**
 * View of the explore volume chart: one line series per document type.
 */
public interface VolumeChartView {

    void setPresenter(UnhandledWidgetsPresenter presenter);

    void showError(String error);

    void setTypeIndices(int newsIndex, int socialIndex, int broadcastIndex);

    /**
     * Dates are passed with the series, together with flags for which of the news, social and
     * broadcast types have data.
     */
    void showChartData(ArrayList<ChartDataObject<Entry>> chartData, DateRangeFilter dateRange,
                       ArrayList<String> dates, boolean hasNews, boolean hasSocial, boolean hasBroadcast);

    void showLoading();
}
