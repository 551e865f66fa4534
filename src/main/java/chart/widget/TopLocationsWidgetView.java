/*
 * View contract for the top locations widget, adding delivery of raw per-agent location points and
 * their date range to the shared state calls.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.top_locations_widget_module.entity.TopLocationsDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface TopLocationsWidgetView extends WidgetStateContract {
	void showTopLocationsData(List<VolumeDataResponse.Agent<TopLocationsDataPoint>> rawDataList, DateRangeFilter dateRange);
}
