/*
 * Refreshable list page of chart entries whose only choice of its own is the adapter, a
 * WidgetLineChartAdapter built on the fragment's context.
 */
package chart.widget;

import app.chart.widget.ChartWidgetAdapter;
import app.chart.widget.WidgetLineChartAdapter;

import com.github.mikephil.charting.data.Entry;

/**
 * Widget page drawing daily values as lines.
 */
public class LineChartFragment extends RefreshRecyclerFragment<Entry> {
    @Override
    public ChartWidgetAdapter createAdapter() {
        return new WidgetLineChartAdapter(getContext());
    }
}
