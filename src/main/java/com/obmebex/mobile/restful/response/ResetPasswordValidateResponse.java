/*
 * A RestfulResponse whose success is always true and whose results list is always null, so
 * receiving any reply at all counts as success.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class ResetPasswordValidateResponse extends RestfulResponse {

  public ResetPasswordValidateResponse(String resultsKey) {
    super(resultsKey);
  }

  @Override public Boolean success() {
    return Boolean.TRUE;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
