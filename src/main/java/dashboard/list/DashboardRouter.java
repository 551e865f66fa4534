/*
 * Navigation contract: go back, push a new date range to widgets, and expose the opened dashboard.
 */
package dashboard.list;

import app.dates.range.DateRangeFilter;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;

public interface DashboardRouter {

    void goBack();

    void refreshWidgetsWithDateRange(DateRangeFilter dateRangeFilter);

    DashboardListDashboardEntity getDashboardEntity();
}
