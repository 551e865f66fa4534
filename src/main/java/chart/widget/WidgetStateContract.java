/*
 * Shared widget state calls: the widget presenter implements them, and each per-widget view
 * contract extends them.
 */
package chart.widget;

import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import app.dates.range.DateRangeFilter;

public interface WidgetStateContract {

	WidgetDefinition getWidgetDefinition();
	boolean hasInputs();

	void onDataError(Object error, DateRangeFilter updatedRange);

	void showLoading();

}
