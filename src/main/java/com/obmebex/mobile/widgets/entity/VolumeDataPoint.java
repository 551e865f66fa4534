/*
 * Holds one volume count that Gson reads from the JSON key "volume", and the getter returns it
 * unchanged, possibly null.
 */
package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VolumeDataPoint {

    @SerializedName("volume")
    @Expose
    public Long volume;

    public Long getVolume() {
        return volume;
    }
}
