package dashboard.list;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import app.gui.AssistantManager;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.segment.analytics.d0_2;

import tracking.DestinationOptions;

import java.util.ArrayList;

/**
 * Holds its presenter weakly through WeakPresenterHolder; the methods below do not use it.
 */
public class DashboardInteractorImpl extends WeakPresenterHolder<Object> implements DashboardInteractor {

    /**
     * Builds the dashboard-opened event from the entity's id, name and widget and input analytics
     * values, then adds the tab, entry point and, when available, the date range.
     */
    @Override
    public void trackDashboardOpened(DashboardListDashboardEntity entity) {
        AnalyticsTracker.initAnalytics();
        d0_2 properties = new d0_2();
        properties.o.put("dashboardId", entity.getId());
        properties.o.put("dashboardName", entity.getName());
        properties.o.put("dashboardTemplate", "unavailable");
        properties.o.put("widgetIds", entity.getAnalyticsValue("widgetIds"));
        properties.o.put("widgetNames", entity.getAnalyticsValue("widgetNames"));
        properties.o.put("inputId", entity.getAnalyticsValue("inputId"));
        properties.o.put("inputName", entity.getAnalyticsValue("inputName"));
        AnalyticsTracker.addTabAndEntryPoint(properties);
        // date range
        ArrayList<String> dateRange = AppCache.getDataCache(entity.getId()).dateRange.getDateStrings();
        // Dates are added only when exactly two strings come back, read as from then to; otherwise
        // the event has no date keys.
        if(dateRange.size() == 2) {
            properties.o.put("fromDate", dateRange.get(0));
            properties.o.put("toDate", dateRange.get(1));
        }
        properties.o.put("label", "view");
        properties.o.put("source", "android");
        DestinationOptions options = new DestinationOptions(12);
        options.setDestinationEnabled("Iron.io", false);
        options.setDestinationEnabled("Intercom", true);
        com.segment.analytics.b_2.h(AnalyticsTracker.context).g("Dashboard Operation", properties, options);
        AnalyticsTracker.segmentAnalytics.c();
    }

    @Override
    public boolean shouldShowDateRangeAssistant() {
        // Uses the same key as markDateRangeAssistantShown; the two must stay equal or the
        // assistant never stops showing.
        return !AssistantManager.instance.hasSeen("dashboardDateRangeAssistant");
    }

    @Override
    public void markDateRangeAssistantShown() {
        AssistantManager.instance.recordView("dashboardDateRangeAssistant");
    }
}
