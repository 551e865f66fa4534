/*
 * Charts keyphrase volumes for one agent and lets a later request narrow the search to a single
 * keyphrase picked from the legend. showTrendingThemesData rebuilds legendData from each result,
 * and requestData reads a legend position from its config to choose the keyphrase. The chosen
 * keyphrase is kept in selectedKeyphrase and added to the search parameters, so each selection
 * narrows the next query until another index is given.
 */
package trending.widget;

import chart.widget.ChartWidgetView;
import chart.widget.TrendingThemesWidgetView;
import chart.widget.WidgetPresenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetInput;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import app.dates.range.DateRangeFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyphraseTrendChart extends WidgetPresenter<Float> implements TrendingThemesWidgetView {
    public List<LegendDataObject> legendData;
    public String selectedKeyphrase;

    public KeyphraseTrendChart(WidgetDefinition widget, String articleId) {
        super(widget, articleId);
        legendData = new ArrayList<>();
    }

    @Override
    public FilteredDocumentSearchParameters buildSearchParameters() {
        FilteredDocumentSearchParameters template = super.buildSearchParameters();

        // A null or empty selection leaves the parent's parameters unchanged; otherwise the
        // keyphrase filter holds exactly one entry.
        if (selectedKeyphrase != null && !selectedKeyphrase.isEmpty()) {
            ArrayList<String> keyphrases = new ArrayList<>();
            keyphrases.add(selectedKeyphrase);
            template.setKeyphrase(keyphrases);
        }

        return template;
    }

    @Override
    public void requestData(JsonObject config) {
        // Without an "index" entry nothing is requested at all, not even with the current
        // selection.
        JsonElement indexRef = config.get("index");

        if (indexRef == null) {
            return;
        }

        int index = indexRef.getAsInt();
        // The index must fall within the legend built by the last showTrendingThemesData call;
        // e.g. after three points, index 1 picks the second legend entry.
        LegendDataObject keyphrase = legendData.get(index);
        selectedKeyphrase = keyphrase.getValue();
        // The selection is stored before delegating, so any parameter building done afterwards
        // sees the new keyphrase.
        title = selectedKeyphrase;
        super.requestData(config);
    }

    @Override
    public void refreshInputState() {
        selectDefaultInput();
    }

    @Override
    public void showTrendingThemesData(List<VolumeDataResponse.Agent<KeyphraseTrendDataPoint>> dataPoints, DateRangeFilter filter) {
        dateRange = filter;
        List<ChartDataObject> chartObjects = new ArrayList<>();
        // The legend is cleared on each result so its positions line up with the volumes of the
        // current data only.
        legendData.clear();

        // Only the first agent is charted; any further agents in the list are ignored.
        if (dataPoints.size() > 0) {
            VolumeDataResponse.Agent<KeyphraseTrendDataPoint> agent = dataPoints.get(0);
            ChartDataObject<Float> chartData = new ChartDataObject<>();
            List<KeyphraseTrendDataPoint> data = agent.getPointSet();

            // With no point set, the chart list stays empty and the legend stays cleared, but the
            // view is still told to show that empty data.
            if (data != null) {
                // Highest volume first
                Collections.sort(data, new KeyphraseTrendDataPoint.DescendingComparator());
                List<Float> volumes = new ArrayList<>();

                // Each point adds one volume and one legend entry, so legend position i names the
                // keyphrase whose volume sits at position i.
                for (KeyphraseTrendDataPoint point: data) {
                    volumes.add(point.getVolume().floatValue());
                    legendData.add(new LegendDataObject(point.getKeyphrase(), point.getKeyphrase()));
                }

                chartData.setAgentId(agent.getId());
                chartData.initColors(agent.getId(), rangeKey);
                // The agent name is set only when an input is known for this agent id.
                WidgetInput input = inputsById.get(agent.getId());
                if (input != null) {
                    chartData.setAgentName(input.getName());
                }
                chartData.setChartData(volumes);
                chartObjects.add(chartData);
            }
        }

        if (getView() != null) {
            ((ChartWidgetView) getView()).showData(chartObjects, filter, inputsById, null, legendData);
        }
    }

}
