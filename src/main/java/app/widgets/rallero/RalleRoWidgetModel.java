/*
 * Volume widget model whose request is a RalleRoDataRequest. On success it clears registered,
 * reads the deserialized response from the stored request, and passes non-empty results to
 * showRalleRoData or empty ones to onDataError, each with the current dateRange.
 */
package app.widgets.rallero;

import app.chart.widget.VolumeWidgetBase;
import chart.widget.RalleRoWidgetView;

import com.obmebex.mobile.restful.request.volume.RalleRoDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.RalleRoDataResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import java.util.List;

public class RalleRoWidgetModel extends VolumeWidgetBase<RalleRoWidgetView> {

  /**
   * Kept so that onRequestSuccess can read the deserialized response from it.
   */
  public RalleRoDataRequest ralleRoRequest;

  @Override public VolumeDataRequest createVolumeRequest() {
    ralleRoRequest = new RalleRoDataRequest(this);
    return ralleRoRequest;
  }

  @Override public void onRequestSuccess(String requestKey, Object responseData) {
    registered = false;
    if (getPresenter() == null) {
      return;
    }
    RalleRoDataResponse response =
        (RalleRoDataResponse) ralleRoRequest.getDeserializedResponse();
    // A null response leads to no presenter call at all.
    if (response != null) {
      List<VolumeDataResponse.Agent<RalleRoDataPoint>> results = response.getResultsList();

      if (results != null && !results.isEmpty()) {
        getPresenter().showRalleRoData(results, dateRange);
      } else {
        getPresenter().onDataError(responseData, dateRange);
      }
    }
  }
}
