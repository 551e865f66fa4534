/*
 * A RestfulResponse that always reports success and has no results list, so any reply that reaches
 * it counts as succeeded.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class HttpStatusCodeSimpleResponse extends RestfulResponse {
  public HttpStatusCodeSimpleResponse(String resultsKey) {
    super(resultsKey);
  }

  @Override public Boolean success() {
    return Boolean.TRUE;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
