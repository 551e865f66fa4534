package com.obmebex.mobile.dashboards.dashboard_list_module;

import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;

import java.util.List;

/**
 * Contracts between the fragment (View), the presenter, the interactor and the router of the
 * dashboard list module.
 */
public interface DashboardListProtocols {

    /**
     * Names may be null. DashboardListItemComparator then treats such items as equal.
     */
    interface ListItemEntity {
        String getId();
        String getName();
    }

    interface Router {
        void routeToDashboard(ListItemEntity dashboardEntity);
        void routeToReport(String reportId);
        /**
         * Reached from a selection by id, and from a deep link after matching by URL id.
         */
        void routeToShareableDashboard(ShareableDashboard shareableDashboard);
        void shareDashboard(ShareableDashboard shareableDashboard);
    }

    interface Presenter {
        /** Informs the interactor an intro has been displayed, removing the trigger.*/
        void introDisplayed();
        /** Invoked when user clicks on a dashboard */
        void dashboardSelected(String id);
        /** Get shareable dashboard */
        ShareableDashboard getShareableDashboard(String id);
        /** Informs the interactor an overview has been displayed, removing the trigger. */
        void overviewDisplayed();
        /** Refresh calls made to interactors. */
        void refreshList();
        /** Any reports */
        void reportSelected(String id);
        /** Dashboard entity chosen to share */
        void dashboardShared(String id);
    }

    interface InteractorInput {
        /** Tells the interactor when the intro has been displayed */
        void introDisplayed();
        /** Tells the interactor when the overview has been displayed. */
        void overviewDisplayed();
        /** Refreshes the dashboard lists */
        void refreshList();
        /** Figures out whether we should display the intro. */
        boolean shouldDisplayIntro();
        /** Figures out whether we should display the overview of elements */
        boolean shouldDisplayOverview();
    }

    /**
     * Called by the interactor once per request reply. The presenter counts each call toward
     * finishedFetching.
     */
    interface InteractorOutput {
        /** Fetched a list of dashboards, and reports */
        void onListFetched(List<DashboardListDashboardEntity> dashboards, List<ListItemEntity> reports);
        /** Fetched a list of shareable dashboards */
        void onListFetched(List<ShareableDashboard> sharedDashboards);

        /**
         * Counts as one reply toward finishing a refresh, like either onListFetched.
         */
        void onListFetchedError(Object error);
    }

    /**
     * Implemented by DashboardListFragment, which attaches in onCreateView and detaches in
     * onDestroyView.
     */
    interface View {
        /** Allows the presenter to route to an intro dialog, if triggered. */
        void displayIntro(boolean displayIntro);
        /** Allows the presenter to respond to an overview being triggered. */
        void displayOverview(boolean displayOverview);
        /** Once we start fetching, we indicate to the user that we're busy. */
        void setBusy(boolean busy);
        /** Populates the view with the fetched lists. */
        void setData(List<ListItemEntity> dashboards, List<ListItemEntity> reports);
        /** Populates the view with the shared dashboards */
        void setData(List<ShareableDashboard> sharedDashboards);
        /** Responds to a list having failed being fetched. */
        void setListFetchedError(Object error);
    }

}
