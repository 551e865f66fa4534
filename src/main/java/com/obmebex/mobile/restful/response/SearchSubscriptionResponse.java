/*
 * Holds a list of SearchSubscriptionItem and a separate success value, both set by the caller. The
 * list serves as the results list, and success returns the stored value unchanged.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.model.SearchSubscriptionItem;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;

public class SearchSubscriptionResponse extends RestfulResponse {
  private ArrayList<SearchSubscriptionItem> mSearchList;
  /**
   * This is a boxed Boolean rather than a primitive, so it is null until setmSuccess is called,
   * and success returns null until then.
   */
  private Boolean mSuccess;

  public SearchSubscriptionResponse(String resultsKey) {
    super(resultsKey);
  }

  public ArrayList<SearchSubscriptionItem> getSearchList() {
    return mSearchList;
  }

  public Boolean getmSuccess() {
    return mSuccess;
  }

  public void setSearchList(ArrayList<SearchSubscriptionItem> searchList) {
    mSearchList = searchList;
  }

  public void setmSuccess(Boolean mSuccess) {
    this.mSuccess = mSuccess;
  }

  @Override public Boolean success() {
    return mSuccess;
  }

  @Override public ArrayList<? extends Object> getResultsList() {
    return mSearchList;
  }
}
