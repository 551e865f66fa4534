/*
 * Sets up a pie chart once per row view. Legend, description and no-data text are off, and values
 * are turned into percentages of the total. The transparent ring radius is 50, and touch is
 * disabled so the chart only displays data.
 */
package app.chart.widget;

import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.obmebex.mobile.R;

public class PieChartViewHolder extends NoResultsViewHolder {
    public PieChart pieChart;
    public PieChartViewHolder(View view) {
        super(view);
        pieChart = itemView.findViewById(R.id.chart);
        pieChart.getLegend().setEnabled(false);
        pieChart.setNoDataText("");
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setUsePercentValues(true);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setTouchEnabled(false);
    }
}
