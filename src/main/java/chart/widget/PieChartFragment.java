/*
 * Refreshable list page of chart entries whose only choice of its own is the adapter, a
 * WidgetPieChartAdapter built on the fragment's context.
 */
package chart.widget;

import app.chart.widget.ChartWidgetAdapter;
import app.chart.widget.WidgetPieChartAdapter;

import com.github.mikephil.charting.data.Entry;

/**
 * Widget page drawing the inputs' shares as a pie.
 */
public class PieChartFragment extends RefreshRecyclerFragment<Entry> {
    @Override
    public ChartWidgetAdapter createAdapter() {
        return new WidgetPieChartAdapter(getContext());
    }
}
