/*
 * Line chart adapter. On each chart-row bind it rebuilds the chart from chartData, drawing one
 * smoothed line per series. It then applies the formatter and spacing set by updateLegendData and
 * pads the x-axis range. When the legend is active, series are drawn without points and the axes
 * are hidden; for a single series, a custom legend built from its label is created once and kept
 * in legendEntries. Rows other than the chart row are created and bound by the parent adapter.
 */
package app.chart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.ui.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class LineChartAdapter extends AxisChartAdapter<Entry> {
    public LineChart lineChart;
    public ArrayList<ILineDataSet> lineDataSets;
    /**
     * When false, rebuildChart leaves every line's fill settings untouched.
     */
    public boolean fillEnabled = true;

    public LineChartAdapter(Context context, boolean legendHeaderVisible) {
        super(context, legendHeaderVisible);
    }

    @Override
    public boolean isEmptyData(List<Entry> chartData, List<LegendDataObject> agentData) {
        // Null, empty, or all points with y at or below zero count as empty. For example, y values
        // 0, 0, -1 give true, while a single point with y 2 gives false.
        if (chartData != null && !chartData.isEmpty()) {
            for (Entry e : chartData) {
                if (e.getY() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void rebuildChart() {
        LineData lineData;
        lineDataSets = new ArrayList<>();

        for (int i = 0; i < chartData.size(); i++) {
            ChartDataObject<Entry> agentData = chartData.get(i);
            List<Entry> entries = chartData.get(i).getChartData();
            // With the legend active the series is emptied so only its label reaches the chart.
            // A fresh empty list is used so the list held inside chartData keeps its points.
            if (isLegendActive() && !entries.isEmpty()) {
                entries = new ArrayList<>();
            }
            LineDataSet lineDataSet = new LineDataSet(entries, agentData.getAgentName());
            lineDataSet.setDrawIcons(false);
            // The line and its circles share the series color.
            lineDataSet.setColor(agentData.getLineColor());

            lineDataSet.setCircleColor(agentData.getLineColor());
            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);
            if (fillEnabled) {
                // Only a lone series is filled. With two or more series, the fill color and alpha
                // are still set but filling stays off.
                lineDataSet.setDrawFilled(chartData.size() == 1);
                lineDataSet.setFillColor(agentData.getFillColor());
                lineDataSet.setFillAlpha(agentData.getFillAlpha());
            }
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setCubicIntensity(0.1f);
            lineDataSets.add(lineDataSet);
        }

        XAxis xAxis = lineChart.getXAxis();
        // Clears the fixed maximum from the previous rebuild. Without this, the padding below
        // would start from the last padded value instead of from the new data.
        xAxis.resetAxisMaximum();
        xAxis.setEnabled(!isLegendActive());
        xAxis.setAxisMinimum(-0.1f);
        YAxis yAxis = lineChart.getAxis(YAxis.AxisDependency.LEFT);
        styleAxis(yAxis);
        yAxis.setEnabled(!isLegendActive());
        lineData = new LineData(lineDataSets);
        lineChart.setData(lineData);

        Chart chart = lineChart;
        // Entries are built only while legendEntries is empty, so repeated rebuilds reuse them
        // instead of adding duplicates. They take the single series' label and line color.
        if (isLegendActive() && legendEntries.isEmpty() && chartData.size() == 1) {
            int color = chartData.get(0).getLineColor();
            Legend legend = chart.getLegend();
            String[] names = chart.getData().getDataSetLabels();
            for (String name : names) {
                LegendEntry legendEntry = new LegendEntry();
                legendEntry.label = name;
                legendEntry.form = Legend.LegendForm.CIRCLE;
                legendEntry.formColor = color;
                legendEntries.add(legendEntry);
            }
            legend.setCustom(legendEntries);
        }

        Legend legend = chart.getLegend();
        if (chartData.size() == 1) {
            legend.setEnabled(true);
        } else {
            legend.setEnabled(false);
        }
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setGranularity(granularity);
        // The range is padded on each side by 3% of the maximum, with a floor of 0.1. A maximum of
        // 30 gives -0.9 to 30.9; a maximum of 2 gives 0.06, raised to 0.1, so -0.1 to 2.1. This
        // replaces the -0.1 minimum set earlier.
        float max = xAxis.getAxisMaximum();
        float offset = 0.03f * max;
        if (offset < 0.1f) {
            offset = 0.1f;
        }
        xAxis.setAxisMinimum(-offset);
        xAxis.setAxisMaximum(max + offset);
        lineChart.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType != WidgetRowType.CHART.ordinal()) {
            super.onBindViewHolder(parentHolder, position);
            return;
        }
        LineChartViewHolder holder = (LineChartViewHolder) parentHolder;
        if (chartData == null || chartData.isEmpty()) {
            holder.noResultsView.setVisibility(View.VISIBLE);
        } else {
            // rebuildChart draws into the lineChart field, so the field must point at this
            // holder's chart first.
            lineChart = holder.lineChart;
            if (isLegendActive()) {
                // With the legend active, the no-results view is shown and the chart is still
                // rebuilt, with empty series.
                holder.noResultsView.setVisibility(View.VISIBLE);
            } else {
                holder.noResultsView.setVisibility(View.GONE);
            }
            rebuildChart();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != WidgetRowType.CHART.ordinal()) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View root = ViewInflater.inflate(parent, R.layout.widget_line_chart, parent, false);
        return new LineChartViewHolder(root);
    }

}
