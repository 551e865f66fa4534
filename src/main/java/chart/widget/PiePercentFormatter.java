/*
 * Pie slice formatter that prints whole-number percentages with grouping separators and hides
 * labels on slices below 4.49 percent.
 */
package chart.widget;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;

public class PiePercentFormatter extends PercentFormatter {

	public PiePercentFormatter(PieChart pieChart) {
		super(pieChart);

		mFormat = new DecimalFormat("###,###,###");
	}

	@Override
	public String getPieLabel(float value, PieEntry pieEntry) {
		// A slice at exactly 4.49 still gets a label, while 4.48 shows nothing.
		if (value < 4.49f) {
			return "";
		}
		else {
			return super.getPieLabel(value, pieEntry);
		}
	}

}
