/*
 * Overrides the volume presenter's exposure handler with its own path. It sums each agent's points
 * into a slice, computes each slice's share of the grand total, and passes the slices to the view
 * without x labels. agentIds is reset in agent order, so legend taps still resolve to inputs
 * through the inherited requestData.
 */
package chart.sov;

import chart.volume.VolumeWidgetPresenter;
import chart.widget.ChartWidgetView;

import com.github.mikephil.charting.data.Entry;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dates.range.DateRangeFilter;

/**
 * Share of voice: one pie slice per input, sized by its document volume in the date range. The
 * legend lists each input with its share.
 */
public class ShareOfVoicePresenter extends VolumeWidgetPresenter {

    public ShareOfVoicePresenter(WidgetDefinition widgetDefinition, String rangeKey) {
        super(widgetDefinition, rangeKey);
    }

    @Override
    public void showMediaExposureData(List<VolumeDataResponse.Agent<MediaExposureDataPoint>> rawDataList, DateRangeFilter dateRange) {
        this.dateRange = dateRange;
        agentIds = new ArrayList<>();
        legendData = new ArrayList<>();
        List<ChartDataObject<Entry>> chartData = new ArrayList<>();
        double total = 0;

        for (VolumeDataResponse.Agent<MediaExposureDataPoint> agent : rawDataList) {
            ChartDataObject<Entry> slice = new ChartDataObject<>();
            List<Entry> entries = new ArrayList<>();
            if (agent.getPointSet() != null) {
                int x = 0;
                for (MediaExposureDataPoint point : agent.getPointSet()) {
                    // A missing volume counts as 0.
                    double volume = point.getVolume() == null ? 0 : point.getVolume();
                    entries.add(new Entry(x++, (float) volume));
                    // The slice's aggregate is its running total, and the grand total below adds
                    // these per agent.
                    slice.addToAggregate(volume);
                }
            }
            slice.setAgentId(agent.getId());
            // Colors depend on both the agent id and the range key.
            slice.initColors(agent.getId(), rangeKey);
            slice.setAgentName(inputName(agent.getId()));
            slice.setChartData(entries);
            chartData.add(slice);
            agentIds.add(agent.getId());
            total += slice.getAggregateData();
        }

        for (ChartDataObject<Entry> slice : chartData) {
            // Example: volumes totalling 30 and 10 give 75% and 25%. When every volume is 0, each
            // share is 0 and reads 0%.
            double share = total > 0 ? slice.getAggregateData() * 100 / total : 0;
            legendData.add(new LegendDataObject(slice.getAgentName(), String.format(Locale.getDefault(), "%.0f%%", share)));
        }

        ChartWidgetView<Entry> view = getView();
        if (view != null) {
            // No labels are passed; the slices carry no date axis.
            view.showData(chartData, dateRange, inputsById, null, legendData);
        }
    }
}
