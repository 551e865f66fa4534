/*
 * Holds the latest dashboard and shareable lists, sorts them, and passes them to the view. It also
 * turns ids from taps and deep links into entities for the router. numFetched counts the responses
 * since the last refreshList, successes and errors alike. finishedFetching is true once that count
 * reaches NUM_REQUESTS_PER_REFRESH, and the fragment uses it to decide on the spinner and the
 * empty state.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import app.document.MvpPresenter;

import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboardComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardListPresenter extends MvpPresenter<DashboardListProtocols.View,
        DashboardListProtocols.Router, DashboardListProtocols.InteractorInput>
        implements DashboardListProtocols.Presenter, DashboardListProtocols.InteractorOutput {

    /**
     * Starts empty so a selection before the first fetch finds nothing; it is then replaced by
     * each list the interactor delivers.
     */
    private List<DashboardListDashboardEntity> mDashboardEntities = new ArrayList<>();
    private List<ShareableDashboard>           shareableDashboards;
    private int                                numFetched;

    public DashboardListPresenter() {
    }

    @Override
    public void dashboardSelected(String id) {
        DashboardListProtocols.Router router = getRouter();
        if (router != null) {
            for (DashboardListDashboardEntity dashboard : mDashboardEntities) {
                if (dashboard.getId() == null) {
                    continue;
                }
                if (dashboard.getId().equals(id)) {
                    router.routeToDashboard(dashboard);
                    break;
                }
            }

            if (shareableDashboards != null) {
                for (ShareableDashboard dashboard : shareableDashboards) {
                    if (id.equals(dashboard.getId())) {
                        router.routeToShareableDashboard(dashboard);
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void dashboardShared(String id) {
        DashboardListProtocols.Router router = getRouter();
        if (shareableDashboards != null && router != null) {
            for (ShareableDashboard dashboard : shareableDashboards) {
                if (id.equals(dashboard.getId())) {
                    router.shareDashboard(dashboard);
                    break;
                }
            }
        }
    }

    /**
     * Equality with the per-refresh count. For example, dashboards succeed (1) and shareables fail
     * (2), which gives true.
     */
    public boolean finishedFetching() {
        return numFetched == DashboardListInteractor.NUM_REQUESTS_PER_REFRESH;
    }
    @Override
    public void attachView(DashboardListProtocols.View view) {
        super.attachView(view);
    }

    @Override
    public ShareableDashboard getShareableDashboard(String id) {
        if (shareableDashboards != null) {
            for (ShareableDashboard sharedClient : shareableDashboards) {
                if (id.equals(sharedClient.getId())) {
                    return sharedClient;
                }
            }
        }
        return null;
    }

    @Override
    public void introDisplayed() {
        if (getInteractorInput() == null) {
            return;
        }

        getInteractorInput().introDisplayed();
    }

    @Override
    public void onListFetched(final List<DashboardListDashboardEntity> dashboards, final List<DashboardListProtocols.ListItemEntity> reports) {
        numFetched++;
        mDashboardEntities = dashboards;
        if (dashboards!=null) {
            Collections.sort(mDashboardEntities, new DashboardListItemComparator());
        }

        DashboardListProtocols.View view = getView();
        if (view != null) {
            view.setData(new ArrayList(mDashboardEntities), reports);

            if (getInteractorInput() != null) {
                view.displayIntro(getInteractorInput().shouldDisplayIntro());
            }
        }
    }

    @Override
    public void onListFetchedError(Object error) {
        numFetched++;
        DashboardListProtocols.View view = getView();

        if ((view != null)) {
            view.setListFetchedError(error);
        }

    }

    @Override
    public void onListFetched(List<ShareableDashboard> shareableDashboards) {
        numFetched++;

        this.shareableDashboards = shareableDashboards;

        if (shareableDashboards!=null) {
            Collections.sort(shareableDashboards, new ShareableDashboardComparator());

            DashboardListProtocols.View view = getView();

            if (view != null) {
                view.setData(shareableDashboards);
            }
        }
    }

    @Override
    public void overviewDisplayed() {
        if (getInteractorInput() == null) {
            return;
        }

        getInteractorInput().overviewDisplayed();
    }

    @Override
    public void refreshList() {
        DashboardListProtocols.InteractorInput interactor = getInteractorInput();
        if (interactor == null) {
            return;
        }

        DashboardListProtocols.View view = getView();
        if (view != null) {
            view.setBusy(true);
            view.displayOverview(interactor.shouldDisplayOverview());
        }

        // The count is reset before the interactor runs because, with no company, it calls
        // onListFetched synchronously.
        numFetched=0;
        interactor.refreshList();
    }

    @Override
    public void reportSelected(String id) {
        DashboardListProtocols.Router router = getRouter();

        if (router != null) {
            router.routeToReport(id);
        }
    }

    /**
     * The deep-link id is matched against each dashboard's URL id, not its id.
     */
    public void routeToShareableDashboard(String id) {
        DashboardListProtocols.Router router = getRouter();
        if(router == null){
            return;
        }
        if (shareableDashboards != null) {
            for (ShareableDashboard dashboard : shareableDashboards) {
                if (id.equals(dashboard.getUrlId())) {
                    router.routeToShareableDashboard(dashboard);
                    break;
                }
            }
        }

    }
}
