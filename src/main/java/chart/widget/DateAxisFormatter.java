/*
 * Labels only the axis position 0, using a month-day string computed once from the constructor's
 * date.
 */
package chart.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Date;

import app.gui.DateHelper;

public class DateAxisFormatter extends ValueFormatter {

	public String dateLabel;

	public DateAxisFormatter(Date date) {
		dateLabel = DateHelper.formatMonthDay(date);
	}

	@Override
	public String getAxisLabel(float value, AxisBase axis) {
		// Any nonzero value, such as 1.0 or -0.5, gets an empty label, so at most one tick shows
		// text.
		if (value < 0 || value > 0) {
			return "";
		}
		else {
			return dateLabel;
		}
	}
}
