/*
 * Refreshable recycler fragment of bar entries whose rows come from a SentimentLegendAdapter built
 * on the fragment's context.
 */
package sentiment.widget;

import app.chart.widget.ChartWidgetAdapter;
import chart.widget.RefreshRecyclerFragment;

import com.github.mikephil.charting.data.BarEntry;

public class SentimentChartFragment extends RefreshRecyclerFragment<BarEntry>
{	
	@Override
	public ChartWidgetAdapter createAdapter()
	{
		return new SentimentLegendAdapter(getContext());
	}
}
