/*
 * Shows bar chart entries in a refreshable list, using a volume legend for countries.
 */
package app.volume;

import app.chart.widget.ChartWidgetAdapter;
import chart.widget.RefreshRecyclerFragment;

import com.github.mikephil.charting.data.BarEntry;

public class BarChartFragment extends RefreshRecyclerFragment<BarEntry> {

    @Override
    public ChartWidgetAdapter createAdapter() {
        // Passing 0 selects the country legend, because any value other than 1 does.
        return new VolumeLegend(getContext(), 0);
    }
}
