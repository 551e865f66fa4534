/*
 * A shareable-dashboard entry, filled by Gson from JSON, that also serves as a dashboard-list
 * item. Its id is namespaced with a prefix, its subtitle can be derived from the display name, and
 * its public URL is built from the company id and the JSON "id".
 */
package com.obmebex.mobile.dashboards.shareable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListProtocols;
import com.obmebex.mobile.restful.ConstantsHelper;

public class ShareableDashboard implements DashboardListProtocols.ListItemEntity {

    /**
     * Keeps shareable ids distinct from other list items: for a dashboardId of "42", getId returns
     * "shareable:42".
     */
    private static final String ID_PREFIX = "shareable:";

    private String mId;

    @Expose
    @SerializedName("companyId")
    private String companyId;

    @Expose
    @SerializedName("id")
    private String urlId;

    @Expose
    @SerializedName("dashboardId")
    private String dashboardId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    @Expose
    @SerializedName("password")
    private String mPassword;

    @Expose
    @SerializedName("modified")
    private String modified;

    public String getCompanyId() {
        return companyId;
    }

    @Override
    public String getId() {
        // Computed once and cached, so later reads return the same value. A null dashboardId gives
        // "shareable:null".
        if (mId == null) {
            mId = ID_PREFIX + dashboardId;
        }
        return mId;
    }

    public String getModified() {
        return modified;
    }

    @Override
    public String getName() {
        return title;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getRawDashboardId() {
        return dashboardId;
    }

    public String getSubtitle() {
        // With no subtitle in the JSON, it takes the text after the first dash of displayName,
        // skipping one following space. For example, "Sales - Q1" has its dash at index 6 and a
        // space at 7, so it returns "Q1". With no dash it stays null. The result is stored, so
        // this runs once.
        if (subtitle == null && displayName != null) {
            final int dashIdx = displayName.indexOf('-');
            if (dashIdx >= 0) {
               final int startIdx = dashIdx + ((dashIdx + 1 < displayName.length() && displayName.charAt(dashIdx + 1) == ' ') ? 2 : 1);
               subtitle = displayName.substring(startIdx);
            }
        }
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        // Uses urlId, the JSON "id", rather than dashboardId, and relies on the same URL_MEDIATOR
        // path that the viewer activity checks for.
        return ConstantsHelper.DOMAIN_SHAREABLE + ShareableDashboardViewActivity.URL_MEDIATOR + getCompanyId() + "/" + getUrlId();
    }

    public String getUrlId() {
        return urlId;
    }
}
