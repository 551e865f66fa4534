/*
 * Wraps a NotificationToken that is set after construction. Success depends on that token being
 * present and valid, and there is no results list.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.model.NotificationToken;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;

public class NotificationDeviceResponse extends RestfulResponse {
  private NotificationToken mToken;

  public NotificationDeviceResponse(String resultsKey) {
    super(resultsKey);
  }

  public NotificationToken getToken() {
    return mToken;
  }

  public void setToken(NotificationToken token) {
    mToken = token;
  }

  /**
   * Returns false both before setToken has been called and when the stored token's isValid is
   * false.
   */
  @Override public Boolean success() {
    if (mToken != null && mToken.isValid()) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  @Override public ArrayList<? extends Object> getResultsList() {
    return null;
  }
}
