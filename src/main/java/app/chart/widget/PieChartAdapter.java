/*
 * Pie chart adapter. Each series becomes one slice, sized by its aggregate value and colored with
 * its line color, and values are shown as percentages. The rows are one legend data row per
 * series. The date-range update keeps the range but sets no axis formatter. When the legend is
 * active, the chart is still built but hidden, and the no-results view is shown instead.
 */
package app.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import app.ui.ViewInflater;

import chart.widget.PiePercentFormatter;

import java.util.ArrayList;
import java.util.List;

import app.dates.range.DateRangeFilter;

public abstract class PieChartAdapter extends AxisChartAdapter<Entry> {
    public Typeface legendTypeface;
    public PieChart pieChart;
    public PieDataSet pieDataSet;

    public PieChartAdapter(Context context) {
        // The legend header is always visible for this chart, and dateLabel is set to the
        // multi-inputs description string.
        super(context, true);
        legendTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        dateLabel = context.getString(R.string.widget_legend_multi_inputs_description);
    }

    @Override
    public void buildRows() {
        int size = chartData.size();
        // Appends one LEGEND_DATA row per series; this override adds no other row type.
        for (int i = 0; i < size; i += 1) {
            rowTypes.add(WidgetRowType.LEGEND_DATA);
        }
    }

    @Override
    public void updateLegendData(DateRangeFilter dateRange, List<String> labels) {
        // A pie chart has no x-axis, so unlike the parent this sets no label formatter,
        // granularity or legend labels.
        updateDateRange(dateRange);
    }

    @Override
    public boolean isEmptyData(List<Entry> chartData, List<LegendDataObject> agentData) {
        // Checks the adapter's own series first: any positive aggregate means not empty, e.g.
        // totals of 0 and 5. Only then are the passed entries checked, as in the line adapter.
        for (ChartDataObject<Entry> data : this.chartData) {
            if (data != null) {
                if (data.getAggregateData() > 0) {
                    return false;
                }
            }
        }
        if (chartData != null && !chartData.isEmpty()) {
            for (Entry e : chartData) {
                if (e.getY() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType != WidgetRowType.CHART.ordinal()) {
            super.onBindViewHolder(parentHolder, position);
            return;
        }
        PieChartViewHolder holder = (PieChartViewHolder) parentHolder;
        if (chartData == null || chartData.isEmpty()) {
            holder.noResultsView.setVisibility(View.VISIBLE);
            holder.pieChart.setVisibility(View.GONE);
        } else {
            pieChart = holder.pieChart;
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            // colors[i] matches slice i, because entries and colors are filled in the same loop
            // order.
            int[] colors = new int[chartData.size()];

            for (int i = 0; i < chartData.size(); i += 1) {
                ChartDataObject<Entry> agentData = chartData.get(i);
                // Slice labels are left blank; the slice values are styled below.
                pieEntries.add(new PieEntry(agentData.getAggregateData().floatValue(), ""));
                colors[i] = agentData.getLineColor();
            }
            pieDataSet = new PieDataSet(pieEntries, "");
            pieDataSet.setColors(colors);
            pieDataSet.setValueTextColor(Color.WHITE);
            pieDataSet.setValueTextSize(12);
            pieDataSet.setValueTypeface(legendTypeface);
            pieDataSet.setValueFormatter(new PiePercentFormatter(pieChart));
            pieDataSet.setSliceSpace(1f);

            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            pieChart.notifyDataSetChanged();
            if (legendActive) {
                holder.noResultsView.setVisibility(View.VISIBLE);
                holder.pieChart.setVisibility(View.GONE);
            } else {
                holder.noResultsView.setVisibility(View.GONE);
                holder.pieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != WidgetRowType.CHART.ordinal()) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View root = ViewInflater.inflate(parent, R.layout.widget_pie_chart, parent, false);
        return new PieChartViewHolder(root);
    }

}
