/*
 * Reads a Gson-mapped "code" and "message" pair and reports success only when the code equals 200.
 * A missing code stays at the int default of 0, so it fails.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleCodeAndMessageResponse extends HttpStatusCodeSimpleResponse {
  @SerializedName("code")
  @Expose
  private int errorCode;

  @SerializedName("message")
  @Expose
  private String errorText;

  public SimpleCodeAndMessageResponse(String resultsKey) {
    super(resultsKey);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorText() {
    return errorText;
  }

  @Override
  public Boolean success() {
    return errorCode == 200;
  }

}
