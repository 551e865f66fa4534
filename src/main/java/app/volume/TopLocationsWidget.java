/*
 * Fetches top location volume data and sends the outcome to the attached view. The request is made
 * in createVolumeRequest and kept in a field, so onRequestSuccess can read its parsed response.
 */
package app.volume;

import app.chart.widget.VolumeWidgetBase;
import chart.widget.TopLocationsWidgetView;

import com.obmebex.mobile.restful.request.volume.TopLocationsDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.TopLocationsDataResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.top_locations_widget_module.entity.TopLocationsDataPoint;

import java.util.List;

public class TopLocationsWidget extends VolumeWidgetBase<TopLocationsWidgetView> {
    public TopLocationsDataRequest topLocationsRequest;

    @Override
    public VolumeDataRequest createVolumeRequest() {
        topLocationsRequest = new TopLocationsDataRequest(this);
        return topLocationsRequest;
    }

    @Override
    public void onRequestSuccess(final String url, final Object response) {
        // The flag is cleared before the presenter check, so it is reset even when no view is
        // attached.
        registered = false;

        if (getPresenter() == null) {
            return;
        }

        // This relies on createVolumeRequest having run for this response.
        TopLocationsDataResponse topLocationsDataResponse = topLocationsRequest.getDeserializedResponse();

        // A response that could not be parsed is dropped silently, with no error callback.
        if (topLocationsDataResponse != null) {
            List<VolumeDataResponse.Agent<TopLocationsDataPoint>> topLocationsData = topLocationsDataResponse.getResultsList();

            // A missing or empty result list is reported as an error for the current date range.
            if (topLocationsData == null || topLocationsData.isEmpty()) {
                getPresenter().onDataError(response, dateRange);
            } else {
                getPresenter().showTopLocationsData(topLocationsData, dateRange);
            }
        }
    }
}
