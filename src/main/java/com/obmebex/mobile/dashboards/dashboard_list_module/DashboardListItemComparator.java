/*
 * Orders list items by name, ignoring case, so "alpha" sorts before "Beta". A null item or null
 * name is logged and compares as equal, so sorting does not throw.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import android.util.Log;

import java.util.Comparator;

public class DashboardListItemComparator implements Comparator<DashboardListProtocols.ListItemEntity> {

    @Override
    public int compare(DashboardListProtocols.ListItemEntity lhs, DashboardListProtocols.ListItemEntity rhs) {
        if (lhs == null || rhs == null) {
            Log.e("MW", "DashboardListItemComparator compare given null");
            return 0;
        }
        if (lhs.getName() == null || rhs.getName() == null) {
            Log.e("MW", "DashboardListItemComparator can't compare null");
            return 0;
        }
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }

}
