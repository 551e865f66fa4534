/*
 * PieChartAdapter whose legend rows (view type 4) are bound through LegendRowBinder, so each row's
 * dot takes the colour of the input at the same index.
 */
package app.chart.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;

/**
 * Share-of-voice page: the pie and one legend row per input.
 */
public class WidgetPieChartAdapter extends PieChartAdapter {

    public WidgetPieChartAdapter(Context context) {
        super(context);
    }

    @Override
    public void styleAxis(YAxis yAxis) {
        // A pie has no axes.
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 4) {
            // Same offset as the line widget: the legend starts after fixedRowCount rows.
            LegendRowBinder.bind((LegendViewHolder) holder, position - fixedRowCount, chartData, legendData);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
