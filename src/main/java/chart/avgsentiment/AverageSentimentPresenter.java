/*
 * Reuses the volume line chart, feeding it scores instead of volumes and replacing only the
 * aggregate and the number format. Multi-input legends therefore show the mean score per input
 * with two decimals.
 */
package chart.avgsentiment;

import chart.volume.VolumeWidgetPresenter;
import chart.widget.SentimentScoreWidgetView;

import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.sentiment_score_widget_module.entity.SentimentScoreDataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dates.range.DateRangeFilter;

/**
 * Average sentiment: a line of the daily average score per input. With several inputs the legend
 * shows each input's average over the range.
 */
public class AverageSentimentPresenter extends VolumeWidgetPresenter implements SentimentScoreWidgetView {

    public AverageSentimentPresenter(WidgetDefinition widgetDefinition, String rangeKey) {
        super(widgetDefinition, rangeKey);
    }

    @Override
    public void showSentimentScoreData(List<VolumeDataResponse.Agent<SentimentScoreDataPoint>> rawDataList, DateRangeFilter dateRange) {
        List<String> ids = new ArrayList<>();
        List<List<String>> dates = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        for (VolumeDataResponse.Agent<SentimentScoreDataPoint> agent : rawDataList) {
            List<String> agentDates = new ArrayList<>();
            List<Float> agentValues = new ArrayList<>();
            if (agent.getPointSet() != null) {
                for (SentimentScoreDataPoint point : agent.getPointSet()) {
                    agentDates.add(point.getDate());
                    // A missing score counts as 0 and is included in the mean.
                    agentValues.add(point.getScore() == null ? 0f : point.getScore().floatValue());
                }
            }
            ids.add(agent.getId());
            dates.add(agentDates);
            values.add(agentValues);
        }
        // Builds the same per-agent lists as the volume presenter, so lines, labels and
        // single-input day rows all come from showSeries.
        showSeries(ids, dates, values, dateRange);
    }

    @Override
    public float aggregate(List<Float> values) {
        // Example: scores 0.2, 0.4 and 0.9 sum to 1.5 in the base method, giving 0.5 and the
        // legend text 0.50; an empty list returns 0 rather than dividing by zero.
        return values.isEmpty() ? 0f : super.aggregate(values) / values.size();
    }

    @Override
    public String formatValue(float value) {
        // Uses the default locale, so the decimal separator follows the device language.
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}
