/*
 * View contract for the top posters widget: it takes raw per-agent poster volume points and their
 * date range, plus the shared state calls.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.top_posters_by_vol_widget_module.entity.TopPostersByVolDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface TopPostersWidgetView extends WidgetStateContract {
	void showTopPostersData(List<VolumeDataResponse.Agent<TopPostersByVolDataPoint>> rawDataList, DateRangeFilter dateRange);
}
