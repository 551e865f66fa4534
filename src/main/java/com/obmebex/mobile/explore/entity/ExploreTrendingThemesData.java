/*
 * Gson payload of keyphrase trend points, read from the same "dataPoints" key the other
 * ExploreData subclasses use, with "type" coming from the base class.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.trending_themes_widget_module.entity.KeyphraseTrendDataPoint;

import java.util.List;

public class ExploreTrendingThemesData extends ExploreData {
    @Expose
    @SerializedName("dataPoints")
    private List<KeyphraseTrendDataPoint> keyphraseTrendDataPoints;

    public List<KeyphraseTrendDataPoint> getKeyphraseTrendDataPoints() {
        return keyphraseTrendDataPoints;
    }
}
