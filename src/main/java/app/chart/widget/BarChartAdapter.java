/*
 * Turns chart series into an MPAndroidChart bar chart for the widget's RecyclerView. It creates
 * and binds view type 2, the chart row, and passes other rows to the base adapter; binding stores
 * the row's chart and calls updateChart. updateChart rebuilds dataSets from chartData, then takes
 * the x-axis range and bar width from the first data set, sets the data and lets subclasses finish
 * through configureChart. Bar colors come from the shared ChartColors palette, which is loaded on
 * first use.
 */
package app.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.MWBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.ui.ViewInflater;
import chart.widget.NumericAxisFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BarChartAdapter extends AxisChartAdapter<BarEntry> {

    /**
     * Rebuilt on every updateChart; computeBarWidth and configureXAxisRange read only its first
     * element, so they need buildDataSets to have run.
     */
    public ArrayList<IBarDataSet> dataSets;

    public MWBarChart chart;

    public float defaultBarWidth = 0.4f;
    public float maxBarWidth = 0.8f;

    public int visibleCount = 1;
    public int barGroupCount = 1;

    public BarChartAdapter(Context context, boolean showLegendHeader) {
        super(context, showLegendHeader);
    }

    @Override
    public boolean isEmptyData(List<BarEntry> chartData, List<LegendDataObject> legendData) {
        // A series counts as empty unless some entry is strictly positive: null, an empty list, or
        // values such as 0 and -3 all return true.
        boolean empty = true;
        // If we have at least one data point > 0 we are not empty
        if (chartData != null && !chartData.isEmpty()) {
            for (BarEntry entry : chartData) {
                if (entry.getY() > 0) {
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }

    @Override
    public void styleAxis(YAxis axis) {
        axis.setValueFormatter(new NumericAxisFormatter());
        axis.setGranularity(1f);
    }

    public float computeBarWidth() {
        float width = defaultBarWidth;
        if (dataSets.isEmpty()) {
            return width;
        }
        IBarDataSet dataSet = dataSets.get(0);
        // Only a single bar group with more than one visible slot is resized, and the width
        // shrinks in proportion to the missing bars; e.g. 2 entries of 5 visible slots give 0.8 *
        // 2 / 5 = 0.32.
        if (dataSet != null && barGroupCount == 1 && visibleCount > 1) {
            int count = dataSet.getEntryCount();
            if (count < visibleCount) {
                width = maxBarWidth * count / visibleCount;
            }
        }
        return width;
    }

    public void configureXAxisRange(AxisBase xAxis) {
        // Clears any maximum left from an earlier bind, so the axis falls back to automatic
        // scaling unless the branch below sets a new range.
        xAxis.resetAxisMaximum();
        if (dataSets.isEmpty()) {
            return;
        }
        IBarDataSet dataSet = dataSets.get(0);
        if (dataSet != null) {
            int count = dataSet.getEntryCount();
            if (count < barGroupCount && count > 0) {
                // Integer division happens before the 0.5 is added, so the cast yields
                // barGroupCount / 2; e.g. 5 groups and 2 entries give radius 2, center 0.5 and a
                // range of -1.5 to 2.5, which keeps the few bars centered in a wider axis.
                int radius = (int) (barGroupCount / 2  + 0.5f);
                float center = count * 0.5f - 0.5f;
                xAxis.setAxisMinimum(center - radius);
                xAxis.setAxisMaximum(center + radius);
            }
        }
    }

    public void updateChart() {
        // Configure axis
        YAxis axisLeft = chart.getAxis(YAxis.AxisDependency.LEFT);
        // Bar chart data sets
        buildDataSets();
        // Follows buildDataSets because the range and bar width read the new first data set; axes
        // are hidden while legendActive, the state updateLegend leaves when there is nothing to
        // plot.
        axisLeft.setEnabled(!legendActive);
        axisLeft.setValueFormatter(new NumericAxisFormatter());
        axisLeft.setGranularity(1.0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(!legendActive);
        configureXAxisRange(xAxis);

        BarData barData = new BarData(dataSets);
        barData.setBarWidth(computeBarWidth());

        chart.setData(barData);

        // Runs after setData, so subclasses style a chart that already holds data; the x formatter
        // and granularity applied next come from inherited fields.
        configureChart(chart);

        xAxis.setValueFormatter(valueFormatter);
        xAxis.setGranularity(granularity);
        chart.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rowType = getItemViewType(position);
        if (rowType != 2) {
            super.onBindViewHolder(holder, position);
        } else {
            // Chart row
            BarChartViewHolder chartHolder = (BarChartViewHolder) holder;
            if (chartData == null || chartData.isEmpty()) {
                chartHolder.noResultsView.setVisibility(View.VISIBLE);
                return;
            }

            chart = chartHolder.barChart;
            if (legendActive) {
                chartHolder.noResultsView.setVisibility(View.VISIBLE);
            } else {
                chartHolder.noResultsView.setVisibility(View.GONE);
            }
            updateChart();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2:
                View chartView = ViewInflater.inflate(parent, R.layout.widget_bar_chart, parent, false);
                holder = new BarChartViewHolder(chartView);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    public void buildDataSets() {
        dataSets = new ArrayList<>();
        for (int index = 0; index < chartData.size(); index++) {
            ChartDataObject<BarEntry> data = chartData.get(index);
            // This local list shadows the chartData field: it holds the entries of the series at
            // index, while the field is the list of series.
            List<BarEntry> chartData = this.chartData.get(index).getChartData();

            BarDataSet dataSet = new BarDataSet(chartData, data.getAgentName());
            dataSet.setDrawIcons(false);

            // ChartColors fills its palettes only in initColors, so this null check loads them
            // when the first data set is built.
            if (ChartColors.barColors == null) {
                ChartColors.initColors();
            }
            dataSet.setColors(ChartColors.barColors);

            if (dataSet.isStacked()) {
                dataSet.setBarBorderWidth(1.f);
                dataSet.setBarBorderColor(Color.WHITE);
            }

            dataSet.setDrawValues(false);
            dataSets.add(dataSet);
        }
    }

    public abstract void configureChart(Chart<?>  chart);
}
