/*
 * Turns per-source volume results into legend entries and a chart, and narrows later searches to a
 * chosen source. showRalleRoData rebuilds the parallel sourceIds and legends lists from the first
 * result's points. requestData maps an "index" input to a source id and title.
 * buildSearchParameters then adds that source id to the search.
 */
package app.widgets.rallero;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;
import chart.widget.RalleRoWidgetView;
import chart.widget.VolumeChartPresenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.LegendDataObject;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import java.util.ArrayList;
import java.util.List;

public class RalleRoWidgetPresenter extends VolumeChartPresenter implements RalleRoWidgetView {

  /**
   * Legend name used for a point whose source name is null or empty.
   */
  public String unknownSourceName = AppApplication.getAppString(R.string.unknwon_source);
  /**
   * Null or empty means no source filter is added.
   */
  public String selectedSourceId;
  /**
   * Same order as legends, so index i in both lists refers to the same point.
   */
  public List<String> sourceIds;

  public RalleRoWidgetPresenter(WidgetDefinition widgetDef, String widgetInstanceId) {
    super(widgetDef, widgetInstanceId);
  }

  @Override public FilteredDocumentSearchParameters buildSearchParameters() {
    FilteredDocumentSearchParameters params = super.buildSearchParameters();

    if (selectedSourceId != null && !selectedSourceId.isEmpty()) {
      params.addSource(selectedSourceId);
    }
    return params;
  }

  @Override public void requestData(JsonObject input) {
    // Input without "index" is ignored and no request is made.
    JsonElement indexElement = input.get("index");
    if (indexElement == null) {
      return;
    }
    int index = indexElement.getAsInt();

    // Requires that showRalleRoData has already filled sourceIds and that the index is within its
    // range.
    this.selectedSourceId = sourceIds.get(index);
    this.title = legends.get(index).getKey();

    super.requestData(input);
  }

  @Override public void refreshInputState() {
    selectDefaultInput();
  }

  @Override public void showRalleRoData(List<VolumeDataResponse.Agent<RalleRoDataPoint>> results, DateRangeFilter dateRange) {
    if (results.size() > 0) {
      VolumeDataResponse.Agent<RalleRoDataPoint> result = results.get(0);

      // Example: points (s1, empty name) and (s2, "News") give sourceIds [s1, s2] and legend names
      // [unknownSourceName, "News"]; index 1 then selects s2 with title "News".
      List<RalleRoDataPoint> sourceData = (List<RalleRoDataPoint>) result.getPointSet();

      sourceIds = new ArrayList<>();
      legends = new ArrayList<>();

      for (int i = 0; i < sourceData.size(); i++) {
        RalleRoDataPoint point = sourceData.get(i);

        String name = point.getSourceName();
        if (name == null || name.isEmpty()) {
          name = unknownSourceName;
        }

        sourceIds.add(point.getSourceId());
        legends.add(new LegendDataObject(name, GuiHelper.formatCount(point.getVolume())));
      }

      // The chart gets every point of the first result, together with that result's id.
      showVolumeChart(sourceData, dateRange, result.getId());
    }
  }
}
