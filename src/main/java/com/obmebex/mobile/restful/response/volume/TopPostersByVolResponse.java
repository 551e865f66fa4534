/*
 * Supplies TopPostersByVolDataPoint decoding to VolumeDataResponse, whose standardize calls
 * createPointSet for every agent entry that has a datapoints array.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.top_posters_by_vol_widget_module.entity.TopPostersByVolDataPoint;

import java.util.ArrayList;

public class TopPostersByVolResponse extends VolumeDataResponse<TopPostersByVolDataPoint> {
    public TopPostersByVolResponse(String status) {
        super(status);
    }


    @Override
    public ArrayList<TopPostersByVolDataPoint> createPointSet(JsonArray points) {
        // The array round-trips through its JSON text, and the anonymous TypeToken keeps the
        // element type so Gson builds typed points.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<TopPostersByVolDataPoint>>() {
        }.getType());
    }
}
