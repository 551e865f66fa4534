/*
 * Carries the ShareableDashboard list given at construction. It inherits the always-true success
 * and the null results list of the simple response.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;

import java.util.ArrayList;
import java.util.List;

public class ShareableDashboardListResponse extends HttpStatusCodeSimpleResponse {
  /**
   * The empty-list initializer is replaced by whatever the constructor receives, so a null
   * argument leaves the field null.
   */
  private List<ShareableDashboard> shareableDashboards = new ArrayList<>();

  public ShareableDashboardListResponse(String resultsKey,
      List<ShareableDashboard> shareableDashboards) {
    super(resultsKey);
    this.shareableDashboards = shareableDashboards;
  }

  public List<ShareableDashboard> getShareableDashboards() {
    return shareableDashboards;
  }
}
