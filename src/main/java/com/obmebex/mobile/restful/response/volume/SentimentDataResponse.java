/*
 * Decodes sentiment points for each agent in a volume response; standardize in VolumeDataResponse
 * supplies the datapoints array and stores the returned list.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.sentiment_widget_module.entity.SentimentDataPoint;

import java.util.ArrayList;

public class SentimentDataResponse extends VolumeDataResponse<SentimentDataPoint> {


    public SentimentDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList createPointSet(JsonArray points) {
        // Although the method returns a raw ArrayList, the TypeToken makes Gson fill it with
        // SentimentDataPoint objects.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<SentimentDataPoint>>(){}.getType());
    }
}
