/*
 * Holds two server option values parsed as text, chatEnabled and mwAnalyticsHost. success is fixed
 * true, so any parsed reply counts as successful, and there is no result list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class GetServerOptionsConfigResponse extends RestfulResponse {

    /**
     * Kept as a String, so callers compare text such as "true" rather than reading a boolean. A
     * missing key gives null.
     */
    @Expose
    private String chatEnabled;

    @Expose
    private String mwAnalyticsHost;

    public GetServerOptionsConfigResponse(String aJsonString) {
        super(aJsonString);
    }

    public String getChatEnabled() {
        return chatEnabled;
    }

    public String getMwAnalyticsHost() {
        return mwAnalyticsHost;
    }

    public void setChatEnabled(String chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setMwAnalyticsHost(String mwAnalyticsHost) {
        this.mwAnalyticsHost = mwAnalyticsHost;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void standardize() {
    }

    @Override
    public Boolean success() {
        // Constant true, whatever the fields hold.
        return true;
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }
}
