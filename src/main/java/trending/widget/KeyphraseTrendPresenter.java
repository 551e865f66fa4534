/*
 * Builds the keyphrase trend request for the volume service and hands its result to a trending
 * themes view. The request made in createVolumeRequest is kept, and onRequestSuccess reads the
 * deserialized response from it. That response becomes either a data error or the agent list.
 */
package trending.widget;

import app.chart.widget.VolumeWidgetBase;

import chart.widget.TrendingThemesWidgetView;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.volume.KeyphraseTrendDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import java.util.List;

public class KeyphraseTrendPresenter extends VolumeWidgetBase<TrendingThemesWidgetView> {

    public KeyphraseTrendDataRequest keyphraseRequest;

    @Override
    public VolumeDataRequest createVolumeRequest() {
        // Kept in a field because onRequestSuccess reads the response from this request, not from
        // its result argument.
        keyphraseRequest = new KeyphraseTrendDataRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        return keyphraseRequest;
    }

    @Override
    public void onRequestSuccess(String requestName, Object result) {
        // Cleared before the presenter check, so the flag is reset even when no presenter is
        // attached.
        registered = false;

        if (getPresenter() == null) {
            return;
        }

        VolumeDataResponse<KeyphraseTrendDataPoint> response = (VolumeDataResponse) keyphraseRequest.getDeserializedResponse();

        // A null response ends the call without reporting data or an error.
        if (response != null) {
            List<VolumeDataResponse.Agent<KeyphraseTrendDataPoint>> dataPoints = response.getResultsList();

            // A null or empty result list is reported as a data error, passing the raw result and
            // the current date range.
            if (dataPoints == null || dataPoints.isEmpty()) {
                getPresenter().onDataError(result, dateRange);
            } else {
                getPresenter().showTrendingThemesData(dataPoints, dateRange);
            }
        }
    }
}
