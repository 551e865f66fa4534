/*
 * Reacts to tab changes in the tabbed navigation activity. Selecting a tab logs a navigation
 * event, swaps in the tab's active icon, pages the activity's view pager, records the tab name in
 * the shared analytics map and asks the tab's fragment to refresh. Each tab carries a
 * TabbedNavActivity.TabInfo in its tag holding the icons and the fragment, and a tab without one
 * is ignored on select and unselect. Tab 0 is handled specially: selecting or reselecting it
 * clears whatsNewEnabled, then shows the empty state or routes to setup depending on
 * AppCache.isWhatsNewValid(). The listener writes directly into the activity's fields.
 */
package com.obmebex.mobile.activity;

import android.os.Build;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListFragment;
import com.obmebex.mobile.restful.RestfulRequest;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;

import app.categories.AppCache;
import app.analytics2.AnalyticsTracker;
import app.callback2.RefreshListener;

public class TabSelectionListener
        implements TabLayout.OnTabSelectedListener
{

    /**
     * Activity whose whatsNewEnabled, viewPager and contentRequest fields and navigation methods
     * this listener reads and changes.
     */
    private final TabbedNavActivity activity;

    public TabSelectionListener(TabbedNavActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Reselecting clears whatsNewEnabled for any tab, but only tab 0 does more: it repeats the
     * what's-new routing from onTabSelected, without logging, paging or refreshing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
        activity.whatsNewEnabled = false;
        if (tab.getPosition() == 0)
        {
            if (AppCache.isWhatsNewValid())
            {
                activity.showEmpty();
            }
            else
            {
                activity.navigateTo("setup");
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        int position = tab.getPosition();
        // A null tag skips the whole selection, so there is no event, no icon change and no
        // paging.
        TabbedNavActivity.TabInfo tabInfo = (TabbedNavActivity.TabInfo) tab.getTag();
        if (tabInfo != null)
        {
            final int DEFAULT_INDEX = 0;
            String label = activity.getNavChoiceForTab(position);
            Analytics segment = AnalyticsTracker.segmentAnalytics;
            // An event is tracked only when the activity maps this position to a non-empty label;
            // it also carries the OS release, orientation, device model and screen resolution.
            if (label != null && !label.isEmpty())
            {
                AnalyticsTracker.initAnalytics();
                Properties props = new Properties();
                props.putValue("label", label);
                String operatingSystem = Build.VERSION.RELEASE;
                props.putValue("operatingSystem", operatingSystem);
                String deviceOrientation = AnalyticsTracker.getDeviceOrientation();
                props.putValue("deviceOrientation", deviceOrientation);
                props.putValue("source", "android");
                String device = Build.MODEL;
                props.putValue("device", device);
                String res = AnalyticsTracker.getScreenResolution();
                props.putValue("screenResolution", res);
                // Two integrations are switched off for this one event, so it goes only to the
                // other configured destinations.
                Options opts = new Options();
                opts.setIntegration("Iron.io", false);
                opts.setIntegration("Intercom", false);
                Analytics.with(AnalyticsTracker.context)
                        .track("Navigation Operation", props, opts);
                // Flushing sends the queued event now instead of waiting for the next batch.
                AnalyticsTracker.segmentAnalytics.flush();
            }
            tab.setIcon(tabInfo.icon);
            Fragment fragment = tabInfo.fragment;
            fragment.setUserVisibleHint(true);

            activity.viewPager.setCurrentItem(position);

            // Position 0 is the what's-new tab: valid cached settings show the empty state,
            // otherwise the user is sent to setup.
            if (position == DEFAULT_INDEX)
            {
                activity.whatsNewEnabled = false;
                // Key 1 of the shared tabNames map holds the current tab's name. Positions 0 to 4
                // each overwrite it; any other position leaves the previous name in place.
                AnalyticsTracker.tabNames.put(1, "wn_tab");
                if (AppCache.isWhatsNewValid())
                {
                    activity.showEmpty();
                }
                else
                {
                    activity.navigateTo("setup");
                }
            }
            else
            {
                // Leaving tab 0 cancels the activity's pending content request, if any, and clears
                // the field.
                RestfulRequest request = activity.contentRequest;
                if (request != null)
                {
                    request.cancelRequest();
                    activity.contentRequest = null;
                }

                if (position == 2){
                    AnalyticsTracker.tabNames.put(1, "explore_tab");
                }else if (position == 3){
                    AnalyticsTracker.tabNames.put(1, "inbox_tab");
                }else if (position == 4){
                    AnalyticsTracker.tabNames.put(1, "settings_tab");
                }else if (position == 1){
                    AnalyticsTracker.tabNames.put(1, "dash_tab");
                }
            }

            // Tab 1 refreshes only when its fragment is a DashboardListFragment. Every other tab,
            // tab 0 included, refreshes through onRefresh when its fragment implements
            // RefreshListener.
            if (position == 1)
            {
                if (fragment instanceof DashboardListFragment)
                {
                    ((DashboardListFragment) fragment).refresh();
                }
            }
            else
            {
                if (fragment instanceof RefreshListener)
                {
                    ((RefreshListener) fragment).onRefresh();
                }
            }
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        // Restores the inactive icon; onTabSelected sets the active one, so together the two
        // callbacks swap icons as the selection moves.
        TabbedNavActivity.TabInfo tabInfo = (TabbedNavActivity.TabInfo) tab.getTag();
        if (tabInfo != null)
        {
            tab.setIcon(tabInfo.inactiveIcon);
        }
    }
}
