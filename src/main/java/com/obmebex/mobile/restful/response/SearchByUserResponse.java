/*
 * Holds a Gson-mapped list of Search items under "searches" and returns it as the results list.
 * The setter records success in the inherited flag.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.Search;

import java.util.ArrayList;
import java.util.List;

public class SearchByUserResponse extends RssTagOrSearchResponse {
  @Expose @SerializedName("searches") private ArrayList<Search> mSearchList;

  public SearchByUserResponse(String resultsKey) {
    super(resultsKey);
  }

  @Override public List<? extends Object> getResultsList() {
    return getSearchList();
  }

  public ArrayList<Search> getSearchList() {
    return mSearchList;
  }

  public void setSearchList(ArrayList<Search> searchList) {
    this.mSearchList = searchList;
    // The && binds first, and the result is ORed with the current flag, so once true the flag
    // stays true. A null or empty list leaves it unchanged, for example false on a fresh object.
    mSuccess = mSuccess || searchList != null && searchList.size() > 0;
  }
}
