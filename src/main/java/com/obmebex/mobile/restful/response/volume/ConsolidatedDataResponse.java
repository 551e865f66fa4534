/*
 * Decodes one agent's datapoints array into VolumeDataPoint objects;
 * VolumeDataResponse.standardize calls createPointSet once for each agent entry that carries a
 * datapoints key.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;

import java.util.ArrayList;

public class ConsolidatedDataResponse extends VolumeDataResponse<VolumeDataPoint> {
    public ConsolidatedDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList<VolumeDataPoint> createPointSet(JsonArray points) {
        // The array is turned back into JSON text and parsed by a new Gson, using the TypeToken to
        // keep the element type.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<VolumeDataPoint>>(){}.getType());
    }
}
