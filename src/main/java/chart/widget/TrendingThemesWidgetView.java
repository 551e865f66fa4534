/*
 * View contract for the trending themes widget, adding delivery of raw per-agent keyphrase trend
 * points and their date range to the shared state calls.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface TrendingThemesWidgetView extends WidgetStateContract {
	void showTrendingThemesData(List<VolumeDataResponse.Agent<KeyphraseTrendDataPoint>> rawDataList, DateRangeFilter dateRange);
}
