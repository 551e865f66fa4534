/*
 * A list item whose id and name are always null, so the comparator treats it as equal to any item.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

public class DashboardListReportEntity implements DashboardListProtocols.ListItemEntity {

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
