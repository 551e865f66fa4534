/*
 * Contract between the explore summary presenter and a chart page: the presenter calls showChart
 * with loaded series, or showError with a message.
 */
package app.explore2;

import com.obmebex.mobile.widgets.entity.ChartDataObject;

import java.util.List;

import app.dates.range.DateRangeFilter;

/**
 * A chart page of the explore summary pager (trending themes, top sources). T is the chart
 * library's entry type of the page.
 */
public interface ChartView<T> {
    /**
     * Receives the error text to show in place of the chart.
     */
    void showError(String error);

    /**
     * chartData null shows an empty chart; the flags tell which channels the data covers.
     */
    void showChart(List<ChartDataObject<T>> chartData, DateRangeFilter dateRange, List<String> titles, boolean news, boolean social, boolean broadcast);
}
