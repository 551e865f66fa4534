package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;
import java.util.Map;

/**
 * The user's entitlements: the flat object the entitlement service returns, key by key.
 */
public class GetEntitlementResponse extends RestfulResponse {

  private Map<String, Object> entitlements;

  public GetEntitlementResponse(String resultsKey) {
    super(resultsKey);
  }

  public Map<String, Object> getEntitlements() {
    return entitlements;
  }

  public void setEntitlements(Map<String, Object> entitlements) {
    this.entitlements = entitlements;
  }

  /**
   * A body that parsed to no map (e.g. "null") is no success.
   */
  @Override public Boolean success() {
    return entitlements != null;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
