/*
 * Volume widget that asks for top posters by volume and routes the reply to its presenter.
 * createVolumeRequest builds the request and stores it, adding the widget's selected channel when
 * one is set. onRequestSuccess later reads the response from that stored request. A non-empty list
 * goes to showTopPostersData, and a null or empty list goes to onDataError.
 */
package app.widget.volume;

import chart.widget.TopPostersWidgetView;

import com.obmebex.mobile.restful.request.volume.TopPostersByVolDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.TopPostersByVolResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.top_posters_by_vol_widget_module.entity.TopPostersByVolDataPoint;

import app.chart.widget.VolumeWidgetBase;

import java.util.List;

public class TopPostersDataWidget extends VolumeWidgetBase<TopPostersWidgetView> {

    public TopPostersByVolDataRequest request;

    @Override
    public VolumeDataRequest createVolumeRequest() {
        // A new request is made on each call and kept in the field, since onRequestSuccess reads
        // the response from it.
        request = new TopPostersByVolDataRequest(this);
        if (getPresenter() != null) {
            WidgetDefinition def = getPresenter().getWidgetDefinition();
            // Both the settings and the channel must be non-null; otherwise the request goes out
            // without a channel.
            if (def.getSettings() != null && def.getSettings().getSelectedChannel() != null) {
                request.setSelectedChannel(def.getSettings().getSelectedChannel());
            }
        }
        return request;
    }

    @Override
    public void onRequestSuccess(String requestCallTag, Object apiError) {
        // Cleared before the presenter check, so it is reset even when no presenter remains.
        registered = false;
        if (getPresenter() == null) {
            return;
        }
        // The stored request must return a TopPostersByVolResponse, or the cast throws.
        TopPostersByVolResponse response = (TopPostersByVolResponse) request.getDeserializedResponse();

        // A null response reaches neither the data path nor the error path.
        if (response != null) {
            List<VolumeDataResponse.Agent<TopPostersByVolDataPoint>> results = response.getResultsList();
            if (results == null || results.isEmpty()) {
                // The API error and current date range are passed on when the results list is null
                // or empty.
                getPresenter().onDataError(apiError, dateRange);
            } else {
                ((TopPostersWidgetView) getPresenter()).showTopPostersData(results, dateRange);
            }
        }
    }
}
