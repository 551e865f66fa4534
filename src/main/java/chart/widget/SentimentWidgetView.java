/*
 * View contract for the sentiment widget: besides the shared state calls, it receives raw
 * per-agent sentiment points and their date range.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.sentiment_widget_module.entity.SentimentDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface SentimentWidgetView extends WidgetStateContract {
	void showSentimentData(List<VolumeDataResponse.Agent<SentimentDataPoint>> rawDataList, DateRangeFilter dateRange);
}
