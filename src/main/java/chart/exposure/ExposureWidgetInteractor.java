/*
 * Picks the request class by mode and keeps the request it built. On success it casts that
 * request's deserialized response to a media exposure response, so both modes are read through the
 * same shape. Agents go to the presenter's showMediaExposureData; an empty agent list is reported
 * with the raw result and the current date range.
 */
package chart.exposure;

import app.chart.widget.VolumeWidgetBase;

import chart.widget.MediaExposureWidgetView;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.volume.MediaExposureDataRequest;
import com.obmebex.mobile.restful.request.volume.PotentialReachDataRequest;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.restful.response.volume.MediaExposureDataResponse;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.List;

/**
 * Loads the date histograms of an exposure widget: mode 1 (share of voice) asks for the media
 * exposure volumes, mode 0 (reach) for the potential reach.
 */
public class ExposureWidgetInteractor extends VolumeWidgetBase<MediaExposureWidgetView> {

    public static final int MODE_REACH = 0;
    /**
     * Any value other than MODE_REACH takes the media exposure branch.
     */
    public static final int MODE_SHARE_OF_VOICE = 1;

    public int mode;
    public MediaExposureDataRequest exposureRequest;

    public ExposureWidgetInteractor(int mode) {
        this.mode = mode;
    }

    @Override
    public VolumeDataRequest createVolumeRequest() {
        // Kept so onRequestSuccess reads the response of the newest request.
        if (mode == MODE_REACH) {
            // The potential reach request is stored in the same MediaExposureDataRequest field, so
            // the cast below covers this mode as well.
            exposureRequest = new PotentialReachDataRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        } else {
            exposureRequest = new MediaExposureDataRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        }
        return exposureRequest;
    }

    @Override
    public void onRequestSuccess(String requestName, Object result) {
        // Cleared first, so the next date range is accepted even when no view is attached.
        registered = false;

        if (getPresenter() == null) {
            return;
        }

        MediaExposureDataResponse response = (MediaExposureDataResponse) exposureRequest.getDeserializedResponse();
        // A null deserialized response ends the call without telling the presenter.
        if (response != null) {
            List<VolumeDataResponse.Agent<MediaExposureDataPoint>> agents = response.getResultsList();
            if (agents == null || agents.isEmpty()) {
                // The raw result, not the response, is passed with the error.
                getPresenter().onDataError(result, dateRange);
            } else {
                getPresenter().showMediaExposureData(agents, dateRange);
            }
        }
    }
}
