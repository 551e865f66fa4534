/*
 * Converts exposure responses into per-agent date and value lists and sends them through
 * showSeries. showSeries is the shared path that builds the lines and the legend and pushes them
 * to the view; subclasses change only aggregate and formatValue, or replace the conversion. The
 * presenter also remembers which input the last legend tap pointed at, and refreshInputState turns
 * that id into the selected input and the title. agentIds, legendData and dateRange are rewritten
 * on every showSeries call, so a tap always maps against the latest chart.
 */
package chart.volume;

import chart.widget.ChartWidgetView;
import chart.widget.MediaExposureWidgetView;
import chart.widget.WidgetPresenter;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetInput;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.ArrayList;
import java.util.List;

import app.dates.range.DateRangeFilter;
import app.gui.DateHelper;
import app.gui.GuiHelper;

/**
 * Line chart of daily values, one line per input. With several inputs the legend lists each
 * input with its total; with one input it lists the days. A legend tap searches the input's
 * documents in the widget's date range.
 */
public class VolumeWidgetPresenter extends WidgetPresenter<Entry> implements MediaExposureWidgetView {

    /**
     * Input ids in chart order; legend row i of a multi-input chart belongs to agentIds[i].
     */
    public List<String> agentIds = new ArrayList<>();
    /**
     * Replaced as a whole on each load; for one input it holds day rows, otherwise one row per
     * input.
     */
    public List<LegendDataObject> legendData = new ArrayList<>();
    /**
     * Set only by requestData; null until the first tap, and unchanged when agentIds is empty.
     */
    public String selectedAgentId;

    public VolumeWidgetPresenter(WidgetDefinition widgetDefinition, String rangeKey) {
        super(widgetDefinition, rangeKey);
    }

    @Override
    public void showMediaExposureData(List<VolumeDataResponse.Agent<MediaExposureDataPoint>> rawDataList, DateRangeFilter dateRange) {
        List<String> ids = new ArrayList<>();
        List<List<String>> dates = new ArrayList<>();
        List<List<Float>> values = new ArrayList<>();
        for (VolumeDataResponse.Agent<MediaExposureDataPoint> agent : rawDataList) {
            List<String> agentDates = new ArrayList<>();
            List<Float> agentValues = new ArrayList<>();
            if (agent.getPointSet() != null) {
                for (MediaExposureDataPoint point : agent.getPointSet()) {
                    agentDates.add(point.getDate());
                    // A missing volume counts as 0, so the day still gets a point and keeps its x
                    // position.
                    agentValues.add(point.getVolume() == null ? 0f : point.getVolume().floatValue());
                }
            }
            ids.add(agent.getId());
            dates.add(agentDates);
            values.add(agentValues);
        }
        showSeries(ids, dates, values, dateRange);
    }

    /**
     * Builds one line per agent (x is the day index) and the legend rows, then hands both to the
     * view. The x labels are the days of the first agent.
     */
    public void showSeries(List<String> ids, List<List<String>> dates, List<List<Float>> values, DateRangeFilter dateRange) {
        this.dateRange = dateRange;
        // Copied, so later changes the caller makes to ids do not move the tap mapping.
        agentIds = new ArrayList<>(ids);
        legendData = new ArrayList<>();
        List<ChartDataObject<Entry>> chartData = new ArrayList<>();

        for (int i = 0; i < ids.size(); i++) {
            ChartDataObject<Entry> series = new ChartDataObject<>();
            List<Entry> entries = new ArrayList<>();
            List<Float> agentValues = values.get(i);
            for (int x = 0; x < agentValues.size(); x++) {
                // x is the position in the agent's own list, not a date, so agents line up by
                // index only.
                entries.add(new Entry(x, agentValues.get(x)));
            }
            series.setAgentId(ids.get(i));
            series.initColors(ids.get(i), rangeKey);
            series.setAgentName(inputName(ids.get(i)));
            series.setAggregateData((double) aggregate(agentValues));
            series.setChartData(entries);
            chartData.add(series);
            // aggregate runs twice per input, once for the series and once for the legend text.
            legendData.add(new LegendDataObject(series.getAgentName(), formatValue(aggregate(agentValues))));
        }

        // Only the first agent's dates become labels; an empty response gives an empty label list.
        List<String> labels = dates.isEmpty() ? new ArrayList<String>() : dates.get(0);
        // Example: one input with days d1, d2, d3 and values 4, 0, 7 replaces its single total row
        // of 11 with three day rows. Rows stop at the shorter of the labels and the values.
        if (ids.size() == 1) {
            // One input: a legend row per day.
            legendData = new ArrayList<>();
            List<Float> agentValues = values.get(0);
            for (int x = 0; x < labels.size() && x < agentValues.size(); x++) {
                String day = DateHelper.formatMonthDay(DateHelper.parseDateOnly(labels.get(x)));
                legendData.add(new LegendDataObject(day, formatValue(agentValues.get(x))));
            }
        }

        ChartWidgetView<Entry> view = getView();
        if (view != null) {
            view.showData(chartData, dateRange, inputsById, labels, legendData);
        }
    }

    /**
     * The value a multi-input legend shows for one input: the total of its days.
     */
    public float aggregate(List<Float> values) {
        float sum = 0f;
        for (Float value : values) {
            sum += value;
        }
        return sum;
    }

    public String formatValue(float value) {
        // The cast drops the fraction, so 12.9 is formatted as the count 12.
        return GuiHelper.formatCount((long) value);
    }

    public String inputName(String id) {
        WidgetInput input = inputsById != null ? inputsById.get(id) : null;
        // Falls back to the raw id when the input is unknown or inputsById is not set.
        return input != null ? input.getName() : id;
    }

    @Override
    public void requestData(JsonObject params) {
        // A tap without an index does nothing, not even the base request.
        JsonElement index = params.get("index");
        if (index == null) {
            return;
        }
        int row = index.getAsInt();
        // A multi-input legend row names its input; day rows belong to the only input.
        if (agentIds.size() > 1 && row < agentIds.size()) {
            selectedAgentId = agentIds.get(row);
        } else if (!agentIds.isEmpty()) {
            selectedAgentId = agentIds.get(0);
        }
        super.requestData(params);
    }

    @Override
    public void refreshInputState() {
        WidgetInput input = selectedAgentId != null && inputsById != null ? inputsById.get(selectedAgentId) : null;
        if (input != null) {
            selectedInput = input;
        } else {
            // An id missing from inputsById falls back to the default input, and so does the case
            // where no tap has happened yet.
            selectDefaultInput();
        }
        // The title follows the selected input and is null when none could be chosen.
        title = selectedInput != null ? selectedInput.getName() : null;
    }
}
