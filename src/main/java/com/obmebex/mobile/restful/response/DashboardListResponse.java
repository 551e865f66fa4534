/*
 * Carries the dashboard entities passed in by the caller, alongside the JSON text handled by the
 * status-code parent.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;

import java.util.ArrayList;
import java.util.List;

public class DashboardListResponse extends HttpStatusCodeSimpleResponse {

    private List<DashboardListDashboardEntity> mDashboards = new ArrayList<>();

    public DashboardListResponse(String aJsonString, List<DashboardListDashboardEntity> aList) {
        super(aJsonString);
        // The argument replaces the empty-list initializer, so passing null makes getDashboards
        // return null.
        mDashboards = aList;
    }

    public List<DashboardListDashboardEntity> getDashboards() {
        return mDashboards;
    }
}
