/*
 * Bar-chart adapter for the sentiment widget that shows three legend rows, one per sentiment
 * total, under the chart. In single-input mode each row takes its label and total from legendData
 * and records its index in requestParams, which the presenter's requestData later reads; with
 * several inputs the rows show per-agent aggregates instead.
 */
package sentiment.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.widget.BarChartAdapter;
import app.chart.widget.ChartColors;
import app.chart.widget.LegendViewHolder;
import app.chart.widget.WidgetRowType;
import app.gui.GuiHelper;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import java.util.List;

public class SentimentLegendAdapter extends BarChartAdapter
{	
	public SentimentLegendAdapter(Context context)
	{
		super(context, true);
		
		maxBarWidth = 0.4f;
		visibleCount = 2; 
		
		dateLabel = context.getString(R.string.widget_legend_sentiment_description);
		valueLabel = context.getString(R.string.widget_legend_multi_inputs_value);
	}
	
	@Override
	public void buildRows()
	{
		// Three legend rows, matching the positive, neutral and negative totals the presenter
		// supplies.
		for (int i = 0; i < 3; i++)
			rowTypes.add(WidgetRowType.LEGEND_DATA);
	}
	
	@Override
	public boolean isEmptyData(List<BarEntry> series, List<LegendDataObject> legend)
	{
		// Empty unless the series has entries, the legend exists and some total differs from
		// "0.0", the float zero string the presenter writes.
		boolean isEmpty = true;
		if (series != null && !series.isEmpty() && legend != null) 
		{
			for (LegendDataObject legendItem : legend)
			{
				if (!legendItem.getValue().equals("0.0"))
				{
					isEmpty = false;
					break;
				}
			}
			return isEmpty;
		}
		return isEmpty;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		int itemType = getItemViewType(position);
		// View type 4 marks the legend rows
		if (itemType != 4)
			super.onBindViewHolder(holder, position);
		else
		{
			LegendViewHolder legendHolder = (LegendViewHolder)holder;
			// Legend rows start after the fixed rows, so index 0 is the first legend row.
			int index = position - fixedRowCount;
			
			boolean multiInputs = chartData.size() > 1;
			
			if (index >= 0)
			{
				if (multiInputs)
				{
					ChartDataObject<BarEntry> agent = chartData.get(index);
					String name = agent.getAgentName();
					String value;
					
					legendHolder.descriptionView.setText(name);
					value = GuiHelper.formatCount(agent.getAggregateData().longValue());
					legendHolder.valueView.setText(value);
					legendHolder.setSelected(value.equals("0")); 
					
					Integer dotColor = agent.getLineColor();
					legendHolder.setDotColor(dotColor);					
				}
				else
				{
					LegendDataObject item = legendData.get(index);
					if(item != null) 
					{
						String label = item.getKey();
						String value;
						
						legendHolder.descriptionView.setText(label);
						legendHolder.requestParams.addProperty("index", index);
						// Totals arrive as float strings; the value is truncated and made
						// absolute, so "-12.0" from the negative sum shows as 12.
						value = Math.abs(Double.valueOf(item.getValue()).longValue()) + "";
						value = GuiHelper.formatCount(Long.parseLong(value));
						legendHolder.valueView.setText(value); 
						legendHolder.setSelected(value.equals("0"));
						
						// Colors are initialised lazily on first use; index % 3 keeps the lookup
						// within three status colors.
						if (ChartColors.fillColors == null)
							ChartColors.initColors();

						int color = ChartColors.statusColors[index % 3];
						legendHolder.setDotColor(color);						
					}
				}
			}
		}
	}
	
	@Override
	public void configureChart(Chart chart)
	{
		List<LegendEntry> entries;
		
		// The custom legend is built only once: entries are added to legendEntries itself, so
		// later calls find it non-empty and skip. Each data set label gets an entry with no form
		// drawn.
		if (legendEntries.isEmpty())
		{
			Legend legend = chart.getLegend();
			
			entries = legendEntries;
			for (String item : chart.getData().getDataSetLabels())
			{
				LegendEntry entry = new LegendEntry();
				entry.label = item;
				entry.form = Legend.LegendForm.NONE;	
				entries.add(entry);
			}
			legend.setCustom(entries);
		}
	}
}
