/*
 * Bar value formatter that shows the string at each bar's x index in a caller-supplied list.
 */
package chart.widget;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LabelListFormatter extends ValueFormatter {

	public List<String> labels;

	public LabelListFormatter(List<String> labels) {
		this.labels = labels;
	}

	@Override
	public String getBarLabel(BarEntry barEntry) {
		int index = (int)barEntry.getX();
		if (index >= 0 && index < labels.size()) {
			String label = labels.get(index);
			// Null entries and out-of-range indexes both fall through to an empty label.
			if (label != null) return label;
		}
		return "";
	}

}
