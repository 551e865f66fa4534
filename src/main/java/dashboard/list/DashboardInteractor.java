/*
 * Business calls for the dashboard screen: log an open and manage the date-range assistant's seen
 * state.
 */
package dashboard.list;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;

public interface DashboardInteractor {

    void trackDashboardOpened(DashboardListDashboardEntity entity);

    boolean shouldShowDateRangeAssistant();

    void markDateRangeAssistantShown();
}
