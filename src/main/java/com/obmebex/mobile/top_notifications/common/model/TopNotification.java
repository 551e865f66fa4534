/*
 * Gson model of one notification, holding its alert type, creation time, details, id and status.
 * The Expose marks matter when the Gson instance excludes fields without that annotation.
 * getZentaTraType derives the notification category from the raw alert type string.
 */
package com.obmebex.mobile.top_notifications.common.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.top_notifications.common.ZentaTraStatus;
import com.obmebex.mobile.top_notifications.common.ZentaTraType;

public class TopNotification {

    @Expose
    private String alertType;
    @Expose
    private Long createdDate;
    @Expose
    private Details details;
    @Expose
    private String id;
    @Expose
    private ZentaTraStatus status;


    public String getAlertType() {
        return alertType;
    }


    public Long getCreatedDate() {
        return createdDate;
    }


    public Details getDetails() {
        return details;
    }


    public String getId() {
        return id;
    }


    public ZentaTraStatus getStatus() {
        return status;
    }

    /**
     * Maps "twitter_influencer", "top_news" and "signals" to their types. Null or any other string
     * is logged and treated as TOP_TWEET; for example "weekly" gives TOP_TWEET.
     */
    public ZentaTraType getZentaTraType(){
        if(alertType != null) {
            switch (alertType) {
                case "twitter_influencer": return ZentaTraType.TOP_TWEET;
                case "top_news": return ZentaTraType.TOP_NEWS;
                case "signals": return ZentaTraType.SIGNALS;
            }
        }
        Log.e("MW", "ZentaTraType getZentaTraType has a null alertType. Returning TOP TWEET just as a default");
        return ZentaTraType.TOP_TWEET;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }


    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }


    public void setDetails(Details details) {
        this.details = details;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setStatus(ZentaTraStatus status) {
        this.status = status;
    }




}
