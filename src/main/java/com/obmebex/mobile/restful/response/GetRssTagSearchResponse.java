/*
 * Extends the search-by-user reply with RSS feed and tag lists, bound from the JSON keys
 * "rssFeeds" and "tags". Only the RSS list can raise the inherited success flag.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Tag;

import java.util.ArrayList;

public class GetRssTagSearchResponse extends SearchByUserResponse {

    @Expose
    @SerializedName("rssFeeds")
    private ArrayList<RssFeed> mRssList;

    @Expose
    @SerializedName("tags")
    private ArrayList<Tag> mTagList;

    public GetRssTagSearchResponse(String aJsonString) {
        super(aJsonString);
    }

    public ArrayList<RssFeed> getRssList() {
        return mRssList;
    }

    public ArrayList<Tag> getTagList() {
        return mTagList;
    }

    public void setRssList(ArrayList<RssFeed> rssList) {
        mRssList = rssList;
        // Success only ever rises here. For example, false with three feeds becomes true, while a
        // null or empty list keeps the earlier value.
        mSuccess = mSuccess || (rssList!=null && rssList.size() > 0);
    }

    public void setTagList(ArrayList<Tag> tagList) {
        // Storing tags leaves the success flag untouched.
        mTagList = tagList;
    }
}
