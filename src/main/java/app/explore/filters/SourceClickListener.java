/*
 * Click handler for one news source row. It records that source's id in the activity's
 * customSourceId, which SourceSelectDialogListener reads to decide whether a custom source was
 * picked.
 */
package app.explore.filters;

import android.view.View;

import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;

public class SourceClickListener implements View.OnClickListener {
	public final ExploreFiltersActivity activity;
	public final ExploreNewsSource source;

	public SourceClickListener(ExploreFiltersActivity activity, ExploreNewsSource source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		activity.customSourceId = source.getId();
	}
}
