/*
 * View contract for the RalleRo widget: besides the shared state calls, it takes raw per-agent
 * RalleRo points and their date range.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface RalleRoWidgetView extends WidgetStateContract {
	void showRalleRoData(List<VolumeDataResponse.Agent<RalleRoDataPoint>> rawDataList, DateRangeFilter dateRange);
}
