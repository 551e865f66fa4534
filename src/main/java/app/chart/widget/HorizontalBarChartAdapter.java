/*
 * Horizontal variant of the bar chart widget that colors bars per series and labels each bar with
 * a legend key. buildRows turns the legendData keys into legendLabelFormatter, which buildDataSets
 * later attaches to every data set, so the formatter is only in place once buildRows has run.
 * updateChart takes the same rebuild, range and width steps as BarChartAdapter, but on
 * horizontalChart and its right axis. The legend header is a word-cloud style row showing the
 * first series' name and color.
 */
package app.chart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.MWHorizontalBarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.dates.range.DateRangeFilter;
import app.ui.ViewInflater;
import chart.widget.LabelListFormatter;
import chart.widget.NumericAxisFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class HorizontalBarChartAdapter extends BarChartAdapter {

    /**
     * When non-empty, replaces each series' own line color for all data sets.
     */
    public List<Integer> customColors;
    public MWHorizontalBarChart horizontalChart;

    // Formatter used for bar labels
    public LabelListFormatter legendLabelFormatter;

    public HorizontalBarChartAdapter(Context context, boolean showLegendHeader) {
        super(context, showLegendHeader);
    }

    @Override
    public void buildRows() {
        super.buildRows();

        if (legendData != null) {
            ArrayList<String> list = new ArrayList<>();
            for(LegendDataObject leg : legendData) {
                list.add(leg.getKey());
            }
            // Rebuilt only when legendData is set; otherwise the previous formatter, or null,
            // stays in place.
            legendLabelFormatter = new LabelListFormatter(list);
        }
    }

    @Override
    public void updateLegendData(DateRangeFilter dateRange, List<String> groupBy) {
        // Only the header date text is refreshed; groupBy is not read.
        updateDateRange(dateRange);
    }

    @Override
    public void updateChart() {
        // Configure axis
        YAxis axisRight = horizontalChart.getAxis(YAxis.AxisDependency.RIGHT);
        // Bar chart data sets
        buildDataSets();
        // The right axis carries the values here and is hidden while legendActive.
        axisRight.setEnabled(!legendActive);
        axisRight.setValueFormatter(new NumericAxisFormatter());
        axisRight.setGranularity(1.0f);
        // Uses the first rebuilt data set, so it must follow buildDataSets; unlike the base
        // updateChart, no x formatter, granularity or configureChart call follows.
        configureXAxisRange(horizontalChart.getXAxis());

        // Bar data
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(12f);
        barData.setBarWidth(computeBarWidth());

        horizontalChart.setData(barData);
        horizontalChart.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rowType = getItemViewType(position);
        switch (rowType) {
            case 2:
                // Chart row
                HorizontalBarChartViewHolder chartHolder = (HorizontalBarChartViewHolder) holder;
                if (chartData == null || chartData.isEmpty()) {
                    chartHolder.noResultsView.setVisibility(View.VISIBLE);
                    // Breaks rather than returns, which here has the same effect: nothing else
                    // runs for the chart row.
                    break;
                }
                horizontalChart = chartHolder.horizontalBarChart;
                // Value labels are drawn inside the bars rather than past their ends.
                horizontalChart.setDrawValueAboveBar(false);
                if (legendActive) {
                    chartHolder.noResultsView.setVisibility(View.VISIBLE);
                } else {
                    chartHolder.noResultsView.setVisibility(View.GONE);
                }
                updateChart();
                break;
            case 3:
                // Legend header
                WordCloudLegendViewHolder legendHolder = (WordCloudLegendViewHolder) holder;
                // Only the first series feeds the header, even when there are several.
                ChartDataObject<BarEntry> dataObject = null;
                if (chartData != null && !chartData.isEmpty()) {
                    dataObject = chartData.get(0);
                }
                if (dataObject != null) {
                    String agentNameGroupBy = dataObject.getAgentName();
                    legendHolder.titleView.setText(agentNameGroupBy);
                    legendHolder.iconView.setVisibility(View.VISIBLE);
                    int color = dataObject.getLineColor();
                    legendHolder.iconView.setColorFilter(color);
                    // In the no-data state the legend row and divider are hidden; otherwise the
                    // holder's showEmpty is called.
                    if (legendActive) {
                        legendHolder.legendRow.setVisibility(View.GONE);
                        legendHolder.legendDivider.setVisibility(View.GONE);
                    } else {
                        legendHolder.showEmpty();
                    }
                } else {
                    legendHolder.showEmpty();
                }
                // falls through so the base adapter binds the legend header too
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2:
                View chartView = ViewInflater.inflate(parent, R.layout.widget_horizontal_bar_chart, parent, false);
                holder = new HorizontalBarChartViewHolder(chartView);
                break;
            case 3:
                // legend
                View dataView = ViewInflater.inflate(parent, R.layout.header_word_cloud_legend, parent, false);
                holder = new WordCloudLegendViewHolder(dataView);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void buildDataSets() {
        dataSets = new ArrayList<>();
        for (int index = 0; index < chartData.size(); index++) {
            ChartDataObject<BarEntry> data = chartData.get(index);
            List<BarEntry> chartData = this.chartData.get(index).getChartData();
            // Series without an entry list are skipped, so dataSets can be shorter than chartData
            // and their indices need not match.
            if (chartData != null) {
                BarDataSet dataSet = new BarDataSet(chartData, data.getAgentName());
                dataSet.setDrawIcons(false);
                // Custom colors cycle across the bars; without them every bar in the series takes
                // the series' line color.
                if (customColors != null && !customColors.isEmpty()) {
                    dataSet.setColors(customColors);
                } else {
                    dataSet.setColors(new int[]{data.getLineColor()});
                }
                // Unlike the base builder, bars get no border and values are drawn, with labels
                // from legendLabelFormatter.
                dataSet.setBarBorderWidth(0f);
                dataSet.setDrawValues(true);
                dataSet.setValueFormatter(legendLabelFormatter);
                dataSets.add(dataSet);
            }
        }
    }

    @Override
    public void configureChart(Chart<?> chart) {
        // nothing to do
    }

}
