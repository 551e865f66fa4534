/*
 * Dialog button handler that undoes a custom source choice by clearing the activity's custom flag
 * and restoring the source id kept in savedSourceId.
 */
package app.explore.filters;

import android.content.DialogInterface;

import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

public class FilterConfirmListener implements DialogInterface.OnClickListener {
	public final ExploreFiltersActivity activity;

	public FilterConfirmListener(ExploreFiltersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.customSelected = false;
		activity.filterState.count = activity.savedSourceId;
	}
}
