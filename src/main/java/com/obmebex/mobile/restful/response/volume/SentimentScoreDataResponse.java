/*
 * Turns each agent's datapoints array into SentimentScoreDataPoint objects when
 * VolumeDataResponse.standardize splits the raw agent data into Agent entries.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.widgets.sentiment_score_widget_module.entity.SentimentScoreDataPoint;

import java.util.ArrayList;

public class SentimentScoreDataResponse extends VolumeDataResponse<SentimentScoreDataPoint> {


    public SentimentScoreDataResponse(String status) {
        super(status);
    }

    @Override
    public ArrayList createPointSet(JsonArray points) {
        // The return type is a raw ArrayList, but the TypeToken makes Gson create
        // SentimentScoreDataPoint elements from the re-serialized array.
        return new Gson().fromJson(points.toString(), new TypeToken<ArrayList<SentimentScoreDataPoint>>(){}.getType());
    }
}
