/*
 * Holds three lists of hidden ids, for searches, tags and RSS feeds. The lists are filled through
 * setters after construction rather than by annotated parsing, and no success rule is added beyond
 * the status-code parent.
 */
package com.obmebex.mobile.restful.response;

import java.util.ArrayList;

public class GetHiddenPersonalizationResponse extends HttpStatusCodeSimpleResponse {

    // Hidden lists
    private ArrayList<String> mHiddenSearchIds;
    private ArrayList<String> mHiddenTagIds;
    private ArrayList<String> mHiddenRssIds;


    /**
     * The lists start null and stay null until their setters run, so getters may return null.
     */
    public GetHiddenPersonalizationResponse(String aJsonString) {
        super(aJsonString);
    }

    public ArrayList<String> getHiddenRssIds() {
        return mHiddenRssIds;
    }

    public ArrayList<String> getHiddenSearchIds() {
        return mHiddenSearchIds;
    }

    public ArrayList<String> getHiddenTagIds() {
        return mHiddenTagIds;
    }

    /**
     * Each setter stores the given list reference as is, and null is accepted.
     */
    public void setHiddenRssIds(ArrayList<String> hiddenRssIds) {
        mHiddenRssIds = hiddenRssIds;
    }

    public void setHiddenSearchIds(ArrayList<String> hiddenSearchIds) {
        mHiddenSearchIds = hiddenSearchIds;
    }

    public void setHiddenTagIds(ArrayList<String> hiddenTagIds) {
        mHiddenTagIds = hiddenTagIds;
    }
}
