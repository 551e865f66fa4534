/*
 * Sets up a bar chart once, when its row view is created. Description and no-data text are off and
 * touch is disabled. X labels sit at the bottom without grid lines. The left axis draws horizontal
 * grid lines in the shared grid color, the right axis is hidden and the legend is centered.
 */
package app.chart.widget;

import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.charts.MWBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.obmebex.mobile.R;

import app.gui.GuiHelper;

public class BarChartViewHolder extends NoResultsViewHolder {
    public MWBarChart barChart;
    public BarChartViewHolder(View itemView) {
        super(itemView);
        barChart = itemView.findViewById(R.id.chart);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        barChart.setNoDataText("");
        // With touch off the chart cannot be panned or highlighted, so it only displays data.
        barChart.setTouchEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        Typeface legendTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        xAxis.setTypeface(legendTypeface);


        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setTypeface(legendTypeface);
        yAxis.setDrawGridLines(true);
        // The grid color is a boxed value that is filled lazily. setGridColor takes an int, so
        // without this check a null would throw on unboxing.
        if (ChartColors.gridLineColor == null) {
            ChartColors.initColors();
        }
        yAxis.setGridColor(ChartColors.gridLineColor);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setWordWrapEnabled(false);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setEnabled(true);
        legend.setTypeface(GuiHelper.getMediumTypeface());
        legend.setTextSize(12f);
    }
}
