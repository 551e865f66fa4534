/*
 * Decodes top-location points for the volume response flow: standardize in VolumeDataResponse
 * passes each agent's datapoints array here and sets the returned list as that agent's points.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.top_locations_widget_module.entity.TopLocationsDataPoint;

import java.util.ArrayList;

public class TopLocationsDataResponse extends VolumeDataResponse<TopLocationsDataPoint> {
    public TopLocationsDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList<TopLocationsDataPoint> createPointSet(JsonArray points) {
        // A fresh Gson parses the array's string form into TopLocationsDataPoint objects through
        // the TypeToken.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<TopLocationsDataPoint>>(){}.getType());
    }
}
