/*
 * Base Gson entity holding only the serialized "type" string, which the Explore data subclasses
 * inherit alongside their own "dataPoints" lists.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExploreData {
    @Expose
    @SerializedName("type")
    public String type;

    public String getType() {
        return type;
    }
}
