/*
 * Holds a Gson-mapped list of RssFeed items under the "rssFeeds" key and returns it as the results
 * list. It shares the errors list and success flag of its abstract parent.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.RssFeed;

import java.util.ArrayList;
import java.util.List;

public class RssByCompanyResponse extends RssTagOrSearchResponse {
  @Expose @SerializedName("rssFeeds") private ArrayList<RssFeed> mRssList;

  public RssByCompanyResponse(String resultsKey) {
    super(resultsKey);
  }

  @Override public List<? extends Object> getResultsList() {
    return getRssList();
  }

  public ArrayList<RssFeed> getRssList() {
    return mRssList;
  }

  /**
   * Sets the inherited flag, so an empty list still counts as success but null does not. Only this
   * setter updates the flag; filling the field any other way leaves it unchanged.
   */
  public void setRssList(ArrayList<RssFeed> rssList) {
    this.mRssList = rssList;
    mSuccess = rssList != null;
  }
}
