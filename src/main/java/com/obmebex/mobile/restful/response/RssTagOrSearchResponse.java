/*
 * Abstract base for the RSS, tag and search list replies shown here. It holds a public success
 * flag that subclasses set from their list setters, plus a Gson-mapped "errors" list, and success
 * simply returns the flag.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;

public abstract class RssTagOrSearchResponse extends RestfulResponse {
  /**
   * Defaults to false, so a reply reports failure until a subclass setter assigns it.
   */
  public boolean mSuccess;
  @Expose @SerializedName("errors") public ArrayList<String> mErrors;

  public RssTagOrSearchResponse(String resultsKey) {
    super(resultsKey);
  }

  public ArrayList<String> getErrors() {
    return mErrors;
  }

  public void setErrors(ArrayList<String> errors) {
    this.mErrors = errors;
  }

  @Override public Boolean success() {
    return mSuccess;
  }
}
