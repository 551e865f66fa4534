/*
 * A Gson-mapped reply holding a token under the "token" key, an expiry value, an MWCompany and a
 * success Boolean. success returns that Boolean exactly as stored, and there is no results list.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class SwitchCompanyResponse extends RestfulResponse {
  @Expose @SerializedName("token") private String tokenNotForSearchSubscriptionRequest;

  /**
   * Fields without SerializedName are matched to JSON keys by their own names under Gson's default
   * naming.
   */
  @Expose private Long expires;
  @Expose
  private MWCompany company;
  /**
   * This is boxed, so it stays null unless Gson fills it or setSuccess is called, and success then
   * returns that null.
   */
  @Expose
  private Boolean success;

  public SwitchCompanyResponse(String resultsKey) {
    super(resultsKey);
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }

  @Override public Boolean success() {
    return success;
  }

  public String getTokenNotForSearchSubscriptionRequest() {
    return tokenNotForSearchSubscriptionRequest;
  }

  public Long getExpires() {
    return expires;
  }

  public MWCompany getCompany() {
    return company;
  }

  public Boolean getSuccess() {
    return success;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
