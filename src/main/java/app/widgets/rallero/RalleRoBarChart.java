package app.widgets.rallero;

import app.chart.widget.ChartWidgetAdapter;
import chart.widget.RefreshRecyclerFragment;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Refreshable chart fragment whose rows come from RalleRoLegendAdapter.
 */
public class RalleRoBarChart extends RefreshRecyclerFragment<BarEntry> {

  @Override public ChartWidgetAdapter createAdapter() {
    return new RalleRoLegendAdapter(getContext());
  }
}
