/*
 * View contract for the sentiment score widget, adding delivery of raw per-agent score points and
 * their date range to the shared state calls.
 */
package chart.widget;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.sentiment_score_widget_module.entity.SentimentScoreDataPoint;

import java.util.List;

import app.dates.range.DateRangeFilter;

public interface SentimentScoreWidgetView extends WidgetStateContract {
	void showSentimentScoreData(List<VolumeDataResponse.Agent<SentimentScoreDataPoint>> rawDataList, DateRangeFilter dateRange);
}
