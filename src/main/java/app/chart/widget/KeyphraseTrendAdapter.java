/*
 * Bar-chart variant of ChartWidgetAdapter: view type 2 is the horizontal bar chart row, view type
 * 4 a legend row, and all other types go to the parent. updateChart reads only the first series.
 * It takes at most visibleCount of that series' volumes and pairs each with the legend key at the
 * same index, in reversed order so that index 0 is drawn on top. Legend rows bind index = position
 * minus fixedRowCount against that same first series. While legendActive is set, the chart row
 * shows the no-results view instead of the bars.
 */
package app.chart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.MWHorizontalBarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;
import app.ui.ViewInflater;
import chart.widget.LabelListFormatter;
import chart.widget.NumericAxisFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyphrase trend widget: the keyphrase volumes of one series as horizontal bars, highest on top,
 * and one legend row per keyphrase. Tapping a row searches that keyphrase.
 */
public class KeyphraseTrendAdapter extends ChartWidgetAdapter<Float> {

    /**
     * Bars shown at most; the legend lists every keyphrase.
     */
    public int visibleCount = 10;

    public KeyphraseTrendAdapter(Context context, boolean showLegendHeader) {
        super(context, showLegendHeader);
        // The parent's date column label is replaced with the keyphrase label.
        dateLabel = context.getString(R.string.keyphrase);
    }

    @Override
    public void updateLegendData(DateRangeFilter dateRange, List<String> groupBy) {
        // groupBy is ignored; only the date range is updated.
        updateDateRange(dateRange);
    }

    @Override
    public boolean isEmptyData(List<Float> chartData, List<LegendDataObject> legendData) {
        // The data counts as empty unless some volume is above zero. A null list, null entries and
        // zeros all count as empty, and legendData is not checked.
        if (chartData != null) {
            for (Float volume : chartData) {
                if (volume != null && volume > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void updateChart(MWHorizontalBarChart chart) {
        // Expects at least one series; onBindViewHolder checks for this before calling.
        ChartDataObject<Float> series = chartData.get(0);
        List<Float> volumes = series.getChartData();
        // For example, 15 volumes with visibleCount 10 give 10 bars, and 3 volumes give 3.
        int count = Math.min(volumes.size(), visibleCount);
        // The real chart draws x = 0 at the bottom, so the first (highest) volume gets the top bar.
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Trace with count 3: i runs 2, 1, 0, giving x = 0, 1, 2, so volume 0 gets x = 2, the top
        // bar. A keyphrase with no legend entry gets an empty label.
        for (int i = count - 1; i >= 0; i--) {
            entries.add(new BarEntry(count - 1 - i, volumes.get(i)));
            labels.add(legendData != null && i < legendData.size() ? legendData.get(i).getKey() : "");
        }
        BarDataSet dataSet = new BarDataSet(entries, series.getAgentName());
        dataSet.setDrawIcons(false);
        // Every bar takes the series colour.
        dataSet.setColors(new int[]{series.getLineColor()});
        dataSet.setDrawValues(true);
        // Labels are built in the same order as the entries, so LabelListFormatter receives them
        // aligned with the bars.
        dataSet.setValueFormatter(new LabelListFormatter(labels));

        YAxis axisRight = chart.getAxis(YAxis.AxisDependency.RIGHT);
        // The right axis is hidden while the legend is active.
        axisRight.setEnabled(!legendActive);
        axisRight.setValueFormatter(new NumericAxisFormatter());
        // A granularity of 1 keeps the axis steps at one unit or more.
        axisRight.setGranularity(1.0f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(12f);
        barData.setBarWidth(0.8f);
        // Values are drawn inside the bars rather than above them.
        chart.setDrawValueAboveBar(false);
        chart.setData(barData);
        // Makes the chart recompute its bounds from the data just set.
        chart.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            HorizontalBarChartViewHolder chartHolder = (HorizontalBarChartViewHolder) holder;
            // With no data, or while the legend is active, only the no-results view is shown.
            if (chartData == null || chartData.isEmpty() || legendActive) {
                chartHolder.noResultsView.setVisibility(View.VISIBLE);
                chartHolder.horizontalBarChart.setVisibility(View.GONE);
            } else {
                chartHolder.noResultsView.setVisibility(View.GONE);
                chartHolder.horizontalBarChart.setVisibility(View.VISIBLE);
                updateChart(chartHolder.horizontalBarChart);
            }
        } else if (viewType == 4) {
            LegendViewHolder legendHolder = (LegendViewHolder) holder;
            // Skips the fixed rows above the legend; for example, fixedRowCount 2 and position 5
            // give keyphrase 3.
            int index = position - fixedRowCount;
            // A missing list or an out-of-range index returns without touching the holder.
            if (chartData == null || chartData.isEmpty() || legendData == null
                    || index < 0 || index >= legendData.size()) {
                return;
            }
            ChartDataObject<Float> series = chartData.get(0);
            legendHolder.setDotColor(series.getLineColor());
            legendHolder.descriptionView.setText(legendData.get(index).getKey());
            List<Float> volumes = series.getChartData();
            // A keyphrase that has no volume shows 0.
            float volume = index < volumes.size() ? volumes.get(index) : 0f;
            // The cast truncates, so 12.9 is formatted as 12.
            legendHolder.valueView.setText(GuiHelper.formatCount((long) volume));
            // Rows whose volume is zero or less are put in the selected state; all other rows are
            // cleared.
            legendHolder.setSelected(volume <= 0);
            // Stores the keyphrase index in the row's request params for the search the tap
            // starts.
            legendHolder.requestParams.addProperty("index", index);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the chart row uses the horizontal bar layout; legend rows and the other rows come
        // from the parent.
        if (viewType == 2) {
            View chartView = ViewInflater.inflate(parent, R.layout.widget_horizontal_bar_chart, parent, false);
            return new HorizontalBarChartViewHolder(chartView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
