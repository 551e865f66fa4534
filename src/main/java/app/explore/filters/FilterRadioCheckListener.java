/*
 * Radio group listener that, on every checked change, copies the activity's current source id into
 * savedSourceId, which FilterConfirmListener later restores.
 */
package app.explore.filters;

import android.widget.RadioGroup;

import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

public class FilterRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	public final ExploreFiltersActivity activity;

	public FilterRadioCheckListener(ExploreFiltersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.savedSourceId = activity.filterState.count;
	}
}
