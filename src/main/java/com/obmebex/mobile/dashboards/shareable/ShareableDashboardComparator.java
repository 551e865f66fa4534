/*
 * Sorts shareable dashboards by their modified strings in descending order, ignoring case. Because
 * this is text order, it follows time only when the strings sort that way.
 */
package com.obmebex.mobile.dashboards.shareable;

import java.util.Comparator;

public class ShareableDashboardComparator implements Comparator<ShareableDashboard> {

    @Override
    public int compare(ShareableDashboard lhs, ShareableDashboard rhs) {
        return rhs.getModified().compareToIgnoreCase(lhs.getModified());
    }
}
