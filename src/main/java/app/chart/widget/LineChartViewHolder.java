/*
 * Sets up a line chart once per row view. Description and no-data text are off and x labels sit at
 * the bottom. Neither axis draws grid lines, axis labels use sans-serif and the right axis is
 * hidden. The legend is centered and uses small circle forms. Touch is not turned off here, unlike
 * in the bar and pie holders.
 */
package app.chart.widget;

import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.obmebex.mobile.R;

import app.gui.GuiHelper;

public class LineChartViewHolder extends NoResultsViewHolder {
    public LineChart lineChart;
    public LineChartViewHolder(View itemView) {
        super(itemView);
        lineChart = itemView.findViewById(R.id.chart);
        Description description = lineChart.getDescription();
        description.setEnabled(false);

        lineChart.setNoDataText("");

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        Typeface legendTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        xAxis.setTypeface(legendTypeface);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setTypeface(legendTypeface);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setWordWrapEnabled(false);
        // A form size of 8 with text size 12 keeps each circle smaller than the label beside it.
        legend.setFormSize(8f);
        legend.setTextSize(12f);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTypeface(GuiHelper.getMediumTypeface());
    }
}
