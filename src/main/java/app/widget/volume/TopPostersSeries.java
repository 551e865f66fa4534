/*
 * Presenter for the top-posters volume chart. showTopPostersData turns the first agent's points
 * into two parallel lists: poster ids in ids and display names with volumes in legends.
 * requestData then takes an index from the filter, picks that poster's id and name, and asks
 * again. buildSearchParameters narrows the next search to that author and to the selected channel.
 * showTopPostersData must therefore run before requestData.
 */
package app.widget.volume;

import chart.widget.TopPostersWidgetView;
import chart.widget.VolumeChartPresenter;

import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.SelectedChannelType;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetFilters;
import com.obmebex.mobile.widgets.top_posters_by_vol_widget_module.entity.TopPostersByVolDataPoint;

import java.util.ArrayList;
import java.util.List;

public class TopPostersSeries extends VolumeChartPresenter implements TopPostersWidgetView {

    /**
     * Set to "@" only for the "twitter" channel; while it is null, names are shown as given.
     */
    public String handlePrefix;
    public SelectedChannelType selectedChannel;
    public String authorId;
    /**
     * Index i here and in legends refers to the same poster.
     */
    public List<String> ids;

    public TopPostersSeries(WidgetDefinition def, String title) {
        super(def, title);
        if (def.getSettings() != null && def.getSettings().getSelectedChannel() != null) {
            this.selectedChannel = def.getSettings().getSelectedChannel();
            if ("twitter".equals(selectedChannel.getId())) {
                this.handlePrefix = "@";
            }
        }
    }

    @Override
    public void applyFilters(FilteredDocumentSearchParameters params) {
        // Copies only language and sentiment values, each only when set, and does not call the
        // superclass version.
        WidgetFilters filters = widgetDefinition.getFilters();
        if (filters != null) {
            if (filters.getLanguage() != null) {
                params.setLanguage(filters.getLanguage().getValue());
            }
            if (filters.getSentiment() != null) {
                params.setSentiment(filters.getSentiment().getValue());
            }
        }
    }

    @Override
    public FilteredDocumentSearchParameters buildSearchParameters() {
        FilteredDocumentSearchParameters params = super.buildSearchParameters();
        // Only a non-empty authorId narrows the search; it is set by requestData.
        if (authorId != null && !authorId.isEmpty()) {
            params.setSocialAuthorId(authorId);
        }
        if (selectedChannel != null) {
            params.setSelectedChannel(selectedChannel);
        }
        return params;
    }

    @Override
    public void requestData(JsonObject filter) {
        JsonElement e = filter.get("index");
        // A filter without "index" sends no request.
        if (e == null) {
            return;
        }
        int i = e.getAsInt();
        // For example, index 2 takes ids.get(2) and the name from legends.get(2), such as "@news".
        // The index must lie within the lists built by showTopPostersData.
        authorId = ids.get(i);
        title = legends.get(i).getKey();
        super.requestData(filter);
    }

    @Override
    public void showTopPostersData(List<VolumeDataResponse.Agent<TopPostersByVolDataPoint>> results, DateRangeFilter dateRangeFilter) {
        // Only the first agent is used; an empty list leaves ids and legends as they were.
        if (results.size() > 0) {
            VolumeDataResponse.Agent<TopPostersByVolDataPoint> agent = results.get(0);
            List<TopPostersByVolDataPoint> data = agent.getPointSet();
            ids = new ArrayList<>();
            legends = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                TopPostersByVolDataPoint point = data.get(j);
                ids.add(point.getId());
                String formattedVolume = GuiHelper.formatCount(point.getVolume());
                String poster = point.getPoster();
                if (handlePrefix != null) {
                    // For example, on twitter the poster "news" is shown as "@news".
                    poster = handlePrefix + poster;
                }
                LegendDataObject lo = new LegendDataObject(poster, formattedVolume);
                legends.add(lo);
            }
            // Charts the same points with the first agent's id.
            showVolumeChart(data, dateRangeFilter, agent.getId());
        }
    }
}
