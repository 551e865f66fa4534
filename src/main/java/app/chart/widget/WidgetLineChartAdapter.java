/*
 * LineChartAdapter with numeric y-axis labels, whose legend rows (view type 4) are filled by
 * LegendRowBinder at index position minus fixedRowCount.
 */
package app.chart.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;

import chart.widget.NumericAxisFormatter;

/**
 * Line widget page (volume, reach, average sentiment): the line chart and its legend rows.
 */
public class WidgetLineChartAdapter extends LineChartAdapter {

    public WidgetLineChartAdapter(Context context) {
        super(context, true);
    }

    @Override
    public void styleAxis(YAxis yAxis) {
        yAxis.setValueFormatter(new NumericAxisFormatter());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 4) {
            // The position is shifted by the fixed rows above the legend; for example, position 4
            // with two fixed rows is legend row 2.
            LegendRowBinder.bind((LegendViewHolder) holder, position - fixedRowCount, chartData, legendData);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
