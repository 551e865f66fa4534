/*
 * Adds a Gson-mapped "type" string to VolumeDataPoint. The field is private, so callers can read
 * it only through getType.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;

public class ExploreDocCount extends VolumeDataPoint {

    @Expose
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
