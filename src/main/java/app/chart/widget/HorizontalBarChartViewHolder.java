/*
 * Sets up a horizontal bar chart once per row view. Description, no-data text, touch, legend and
 * x-axis labels are all off. Only one value axis is shown; it has no grid lines and starts at
 * zero.
 */
package app.chart.widget;

import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.charts.MWHorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.obmebex.mobile.R;

public class HorizontalBarChartViewHolder extends NoResultsViewHolder {
    public MWHorizontalBarChart horizontalBarChart;

    public HorizontalBarChartViewHolder(View itemView) {
        super(itemView);
        horizontalBarChart = itemView.findViewById(R.id.chart);
        Description description = horizontalBarChart.getDescription();
        description.setEnabled(false);
        horizontalBarChart.setNoDataText("");
        horizontalBarChart.setTouchEnabled(false);


        XAxis xAxis = horizontalBarChart.getXAxis();
        xAxis.setEnabled(false);
        Typeface legendTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        xAxis.setTypeface(legendTypeface);


        // The variable yAxis holds the right axis and rightAxis holds the left one; only the right
        // axis stays visible.
        YAxis yAxis = horizontalBarChart.getAxisRight();
        yAxis.setTypeface(legendTypeface);
        yAxis.setDrawGridLines(false);
        if (ChartColors.gridLineColor == null) {
            ChartColors.initColors();
        }
        yAxis.setGridColor(ChartColors.gridLineColor);

        YAxis rightAxis = horizontalBarChart.getAxisLeft();
        rightAxis.setEnabled(false);
        // Both axes start at zero so every bar grows from the same baseline.
        rightAxis.setAxisMinimum(0);
        yAxis.setAxisMinimum(0);
        Legend legend = horizontalBarChart.getLegend();
        legend.setEnabled(false);
    }
}
