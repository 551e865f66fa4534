/*
 * A plain Gson-mapped reply with a success flag, the JSON "status" value stored as responseCode,
 * and a subscriptionId. It does not extend RestfulResponse, and the notification setting and
 * toggle responses reuse its shape.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("status")
    @Expose
    private int responseCode;
    @SerializedName("subscriptionId")
    @Expose
    private String  subscriptionId;


    public int getResponseCode() {
        return responseCode;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isSuccess() {
        return success;
    }
}
