/*
 * Provides RalleRoDataPoint decoding for VolumeDataResponse, which calls createPointSet with each
 * agent's datapoints array during standardize and attaches the result.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import java.util.ArrayList;

public class RalleRoDataResponse extends VolumeDataResponse<RalleRoDataPoint> {

    public RalleRoDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList<RalleRoDataPoint> createPointSet(JsonArray points) {
        // The array is serialized back to text, then read by a fresh Gson into a typed list.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<RalleRoDataPoint>>(){}.getType());
    }
}
