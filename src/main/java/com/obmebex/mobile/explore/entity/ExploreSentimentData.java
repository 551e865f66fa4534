/*
 * Gson-filled sentiment payload whose hasValidData reports whether at least one data point carries
 * a valid volume.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.sentiment_widget_module.entity.SentimentDataPoint;

import java.util.List;

public class ExploreSentimentData extends ExploreData {
    @Expose
    @SerializedName("dataPoints")
    private List<SentimentDataPoint> sentimentDataPoints;

    public List<SentimentDataPoint> getSentimentDataPoints() {
        return sentimentDataPoints;
    }

    public boolean hasValidData() {
        boolean hasValidData = false;

        if (sentimentDataPoints != null && sentimentDataPoints.size() != 0) {
            int invalidDataPoints = 0;

            for (SentimentDataPoint point : sentimentDataPoints) {
                if (!point.getVolume().isValid()) {
                    invalidDataPoints++;
                }
            }

            // True only when fewer than all points are invalid. For example, 3 points with 2
            // invalid gives true, while 3 points with 3 invalid gives false. A null or empty list
            // never reaches this check and stays false.
            if (sentimentDataPoints.size() > invalidDataPoints) {
                hasValidData = true;
            }
        }

        return hasValidData;
    }
}
