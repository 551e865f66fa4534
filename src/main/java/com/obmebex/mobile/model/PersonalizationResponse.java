/*
 * Receives a personalization payload from JSON: company and user ids, plus three public maps for
 * searches, tags and RSS feeds. Each map goes from string keys to entries holding a hidden flag.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PersonalizationResponse {
    @Expose @SerializedName("companyId")
    private String mCompanyId;

    @Expose @SerializedName("searches")
    public HashMap<String, HiddenPersonalizationEntry> mSearchMap;

    @Expose @SerializedName("tags")
    public HashMap<String, HiddenPersonalizationEntry> mTagMap;

    @Expose @SerializedName("rssFeeds")
    public HashMap<String, HiddenPersonalizationEntry> mRssMap;

    @Expose @SerializedName("userId")
    private String mUserId;

    public PersonalizationResponse() {
    }
}
