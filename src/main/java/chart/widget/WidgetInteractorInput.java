/*
 * Operations the presenter and fragment drive on the interactor: pushing a widget definition,
 * toggling the date-range receiver, and applying a range, which refresh uses to reload.
 */
package chart.widget;

import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import app.dates.range.DateRangeFilter;

public interface WidgetInteractorInput {
	void updateWidget(WidgetDefinition widgetDefinition);
	void setReceiverEnabled(boolean enabled);

	void applyDateRange(DateRangeFilter updatedRange);
}
