/*
 * Dialog confirm handler for choosing a custom news source. It marks the choice, re-checks the
 * custom button and shows the matching source's selection name in the custom text field.
 */
package app.explore.filters;

import android.content.DialogInterface;

import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSource;
import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

import java.util.List;

public class SourceSelectDialogListener implements DialogInterface.OnClickListener {
	public final ExploreFiltersActivity activity;
	public final List sources;

	public SourceSelectDialogListener(ExploreFiltersActivity activity, List sources) {
		this.activity = activity;
		this.sources = sources;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ids above 0 count as a selection; 0 or below dismisses the dialog with nothing changed.
		activity.customSelected = activity.customSourceId > 0;
		if (!activity.customSelected) {
			dialog.dismiss();
			return;
		}
		if (activity.customSourceButton != null) {
			// Unchecking and then checking puts the button through a real change of state even
			// when it was already checked.
			activity.customSourceButton.setChecked(false);
			activity.customSourceButton.setChecked(true);
		}
		if(activity.customSourceText != null) {
			//find the new source custom name to display in the custom source field
			for (Object object : sources) {
				ExploreSource source = (ExploreNewsSource) object;
				// Matches on filterState.count, not customSourceId; if several sources match, the
				// last one's name stays.
				if(source.isCustom() && activity.filterState.count == source.getId()) {
					activity.customSourceText.setText(source.getSelectionName());
				}
			}
		}
	}
}
