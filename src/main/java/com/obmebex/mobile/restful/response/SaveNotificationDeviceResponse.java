/*
 * A RestfulResponse that reports success unconditionally and offers no results list, so any reply
 * that arrives counts as success.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class SaveNotificationDeviceResponse extends RestfulResponse {

  public SaveNotificationDeviceResponse(String resultsKey) {
    super(resultsKey);
  }

  @Override public Boolean success() {
    return Boolean.TRUE;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
