/*
 * Gson payload pairing a list of RalleRoDataPoint entries with a "type" string. It declares type
 * itself rather than extending ExploreData.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.top_sources_widget_module.entity.RalleRoDataPoint;

import java.util.List;

public class RalleRoData {
    @Expose
    @SerializedName("dataPoints")
    public List<RalleRoDataPoint> dataPoints;

    @Expose
    @SerializedName("type")
    private String type;

    public List<RalleRoDataPoint> getDataPoints() {
        return dataPoints;
    }

    public String getType() {
        return type;
    }
}
