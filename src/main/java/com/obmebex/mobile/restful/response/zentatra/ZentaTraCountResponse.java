/*
 * Holds a single count value that Gson maps from the JSON key "count"; getCount reads it.
 */
package com.obmebex.mobile.restful.response.zentatra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class ZentaTraCountResponse extends HttpStatusCodeSimpleResponse {
    /**
     * Stays 0 when no count value is ever set.
     */
    @Expose
    @SerializedName("count")
    private int count;

    public ZentaTraCountResponse(String status) {
        super(status);
    }

    public int getCount() {
        return count;
    }
}
