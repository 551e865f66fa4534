/*
 * Axis formatter that keeps small fractions as decimals and sends whole values through the shared
 * count formatter.
 */
package chart.widget;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.gui.GuiHelper;

public class NumericAxisFormatter extends ValueFormatter {

	public NumericAxisFormatter() {
		super();
	}

	@Override
	public String getAxisLabel(float value, AxisBase axis) {
		Long labelValue = (long)value;
		// Only non-integer values strictly between -1000 and 1000 keep decimal form, so 2.5 prints
		// "2.5", while 2500.5 is truncated to 2500 and count-formatted.
		if (value < 1000 && value > -1000 && labelValue != value) {
			return String.valueOf(value);
		}

		Typeface tf = GuiHelper.mediumTypeface;

		long truncateValue = labelValue;
		// The count formatter gets the absolute value, and the minus sign is prepended afterwards.
		String displayValue = GuiHelper.formatCount(labelValue < 0 ? -labelValue : truncateValue);
		if (labelValue < 0) displayValue = "-" + displayValue;
		return displayValue;
	}

}
