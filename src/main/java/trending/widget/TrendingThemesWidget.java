package trending.widget;

import app.chart.widget.ChartWidgetAdapter;
import app.chart.widget.KeyphraseTrendAdapter;

import chart.widget.RefreshRecyclerFragment;

/**
 * Shows trending themes in a refreshable list whose adapter is a KeyphraseTrendAdapter built with
 * this fragment's context and true.
 */
public class TrendingThemesWidget extends RefreshRecyclerFragment<Float> {
    @Override
    public ChartWidgetAdapter createAdapter() {
        return new KeyphraseTrendAdapter(getContext(), true);
    }
}
