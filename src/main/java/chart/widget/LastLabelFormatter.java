/*
 * Repeats the last label for positions at or past the list's end; with 5 labels, value 7 returns
 * the label at index 4.
 */
package chart.widget;

import com.github.mikephil.charting.components.AxisBase;

import java.util.List;

public class LastLabelFormatter extends IntervalLabelFormatter {

	public LastLabelFormatter(List<String> labels) {
		super(labels);
	}

	@Override
	public String getAxisLabel(float value, AxisBase axis) {

		int labelSize = labels.size();

		if ((int)value >= labelSize && labelSize > 0) {
			return labels.get(labelSize - 1);
		}
		else {
			return super.getAxisLabel(value, axis);
		}
	}

}
