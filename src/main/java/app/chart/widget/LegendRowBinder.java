/*
 * Shared static binder that the line and pie widget adapters call for their legend rows (view type
 * 4).
 */
package app.chart.widget;

import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;

import java.util.List;

/**
 * Fills a legend row of the line and pie widgets: description, value and the dot in the colour of
 * its series (the only series when there is one), and the row's index for the drill-down.
 */
public class LegendRowBinder {

    public static void bind(LegendViewHolder holder, int index, List<? extends ChartDataObject> chartData,
                            List<LegendDataObject> legendData) {
        // Missing lists or an index outside legendData leave the row untouched.
        if (legendData == null || chartData == null || chartData.isEmpty()
                || index < 0 || index >= legendData.size()) {
            return;
        }
        LegendDataObject row = legendData.get(index);
        holder.descriptionView.setText(row.getKey());
        holder.valueView.setText(row.getValue());
        // With several series, row i takes the colour of series i; with one series, every row
        // takes its colour. For example, 3 series and index 5 give a null dot colour.
        int series = chartData.size() > 1 ? index : 0;
        holder.setDotColor(series < chartData.size() ? chartData.get(series).getLineColor() : null);
        // Always reset to unselected, because holders are reused across rows.
        holder.setSelected(false);
        holder.requestParams.addProperty("index", index);
    }
}
