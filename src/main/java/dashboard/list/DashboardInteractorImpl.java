/*
 * Sends a Segment analytics event when a dashboard opens and reads or records whether the
 * date-range assistant has been seen. The seen state goes through the shared AssistantManager,
 * keyed by one fixed assistant name.
 */
package dashboard.list;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import app.gui.AssistantManager;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;

import java.util.ArrayList;

public class DashboardInteractorImpl extends WeakPresenterHolder<Object> implements DashboardInteractor {

    @Override
    public void trackDashboardOpened(DashboardListDashboardEntity entity) {
        AnalyticsTracker.initAnalytics();
        Properties properties = new Properties();
        properties.put("dashboardId", entity.getId());
        properties.put("dashboardName", entity.getName());
        properties.put("dashboardTemplate", "unavailable");
        properties.put("widgetIds", entity.getAnalyticsValue("widgetIds"));
        properties.put("widgetNames", entity.getAnalyticsValue("widgetNames"));
        properties.put("inputId", entity.getAnalyticsValue("inputId"));
        properties.put("inputName", entity.getAnalyticsValue("inputName"));
        AnalyticsTracker.addTabAndEntryPoint(properties);
        // date range
        ArrayList<String> dateRange = AppCache.getDataCache(entity.getId()).config.getDisplayLabels();
        if(dateRange.size() == 2) {
            properties.put("fromDate", dateRange.get(0));
            properties.put("toDate", dateRange.get(1));
        }
        properties.put("label", "view");
        properties.put("source", "android");
        Options options = new Options();
        // These integration switches apply to this event only, turning one named destination off
        // and another on.
        options.setIntegration("Iron.io", false);
        options.setIntegration("Intercom", true);
        Analytics.with(AnalyticsTracker.context).track("Dashboard Operation", properties, options);
        // Flushes at once, so the queued event is sent now rather than on the library's batch
        // schedule.
        AnalyticsTracker.segmentAnalytics.flush();
    }

    @Override
    public boolean shouldShowDateRangeAssistant() {
        // Stays true until recordView is called with the same key, which
        // markDateRangeAssistantShown does.
        return !AssistantManager.instance.hasSeen("dashboardDateRangeAssistant");
    }

    @Override
    public void markDateRangeAssistantShown() {
        AssistantManager.instance.recordView("dashboardDateRangeAssistant");
    }
}
