/*
 * Converts date strings to month-day labels at construction and maps each integer axis position to
 * the label at that index.
 */
package chart.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.gui.DateHelper;

public class LabelFormatter extends ValueFormatter {

	public List<String> labels;
	/**
	 * Defaults to 2; the base updateSpacing lowers it to 1 when there are five or fewer labels.
	 */
	public float labelSpacing = 2.0f;

	public LabelFormatter(List<String> labels) {
		this.labels = new ArrayList<>();
		for (String labelGeneric : labels) {

			// parse the date and format it as a label
			Date dateValue = DateHelper.parseDateOnly(labelGeneric);
			String dateLabel = DateHelper.formatMonthDay(dateValue);
			this.labels.add(dateLabel);
		}

		updateSpacing();
	}

	public void updateSpacing() {

		float labelCount = labels.size();

		if (labelCount <= 5) {
			labelSpacing = 1.0f;
		}
	}

	@Override
	public String getAxisLabel(float value, AxisBase axis) {
		// The float is truncated, so 2.7 maps to index 2; positions outside the list give an empty
		// label.
		int index = (int)value;
		if (index >= 0 && index < labels.size()) {
			return labels.get(index);
		}
		else {
			return "";
		}
	}

}
