package chart.widget;

import java.util.List;

/**
 * Label formatter whose label spacing keeps the number of shown labels at five or fewer.
 */
public class IntervalLabelFormatter extends LabelFormatter {

	public IntervalLabelFormatter(List<String> labels) {
		super(labels);
	}

	@Override
	public void updateSpacing() {
		float labelCount = labels.size();

		if (labelCount <= 5) {
			labelSpacing = 1.0f;
			return;
		}

		float spacingFactor = 2.0f;

		// Smallest whole spacing of at least 2 leaving five or fewer labels, e.g. 12 labels:
		// 12/2=6, 12/3=4, spacing 3.
		while ((labelCount / spacingFactor) > 5) {
			spacingFactor += 1.0f;
		}

		labelSpacing = spacingFactor;
	}

}
