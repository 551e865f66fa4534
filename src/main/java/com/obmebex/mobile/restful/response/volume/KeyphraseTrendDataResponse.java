/*
 * Supplies the per-agent decoding step for keyphrase trend results: standardize in
 * VolumeDataResponse passes each datapoints array here and stores the returned list on the
 * matching Agent.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import java.util.ArrayList;

public class KeyphraseTrendDataResponse extends VolumeDataResponse<KeyphraseTrendDataPoint> {
    public KeyphraseTrendDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList<KeyphraseTrendDataPoint> createPointSet(JsonArray points) {
        // Each call builds its own Gson and round-trips the array through its string form into a
        // typed list.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<KeyphraseTrendDataPoint>>(){}.getType());
    }
}
