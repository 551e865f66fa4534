/*
 * Decodes media exposure points for the volume response flow; each agent's datapoints array,
 * handed over by VolumeDataResponse.standardize, becomes a list of MediaExposureDataPoint for that
 * agent.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.ArrayList;

public class MediaExposureDataResponse extends VolumeDataResponse<MediaExposureDataPoint> {
    public MediaExposureDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList<MediaExposureDataPoint> createPointSet(JsonArray points) {
        // The anonymous TypeToken subclass carries the generic list type so Gson builds
        // MediaExposureDataPoint elements.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<MediaExposureDataPoint>>() {
        }.getType());
    }
}
