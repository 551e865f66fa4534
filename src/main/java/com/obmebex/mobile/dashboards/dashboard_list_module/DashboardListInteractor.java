/*
 * Fetches the two lists behind the dashboard list screen and reports the results to the presenter
 * it holds. refreshList starts a dashboard-list request and, when a company is cached, a
 * shareable-dashboard request. Each completion arrives in onRequestSuccess or onRequestFailure,
 * which use the request type to tell the two apart. Each completion normally gives one presenter
 * callback, and the presenter counts these against NUM_REQUESTS_PER_REFRESH. The intro and
 * overview "seen" flags are kept in AssistantManager under fixed keys.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import app.document.WeakPresenterHolder;

import android.util.Log;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DashboardListRequest;
import com.obmebex.mobile.restful.request.ShareableDashboardListRequest;
import com.obmebex.mobile.restful.response.DashboardListResponse;
import com.obmebex.mobile.restful.response.ShareableDashboardListResponse;

import java.util.ArrayList;

import app.categories.AppCache;

import app.gui.AssistantManager;

public class DashboardListInteractor extends WeakPresenterHolder<DashboardListProtocols.InteractorOutput>
        implements RestfulResponseConsumer, DashboardListProtocols.InteractorInput {

    private static final String  TAG = "DashboardListInteractor";
    /**
     * The number of results per refresh: the dashboard list plus the shareable list, which comes
     * either from its request or from the immediate empty list sent when no company is cached.
     */
    public static final int NUM_REQUESTS_PER_REFRESH = 2;

    /**
     * Each field holds its in-flight request and is set to null when that request is answered, so
     * a later refresh only cancels a live request.
     */
    private DashboardListRequest mDashboardListRequest;
    private ShareableDashboardListRequest shareableDashboardListRequest;

    @Override
    public void cancelRequest() {
    }

    @Override
    public void introDisplayed() {
        AssistantManager.instance.recordView("dashboardIntroAssistant");
    }

    @Override
    public void onRequestFailure(String requestType, Object error) {
        DashboardListProtocols.InteractorOutput present = getPresenter();
        if (present != null) {
            present.onListFetchedError(error);
        }
        if ("SHAREABLE_DASHBOARD_LIST".equals(requestType)) {
            shareableDashboardListRequest = null;
        } else {
            if (mDashboardListRequest != null) {
                mDashboardListRequest = null;
            }
        }
        Log.e(TAG, "onRequestFailure " + error.toString());
    }

    @Override
    public void onRequestSuccess(String requestType, Object object) {
        DashboardListProtocols.InteractorOutput presenter = getPresenter();

        if("SHAREABLE_DASHBOARD_LIST".equals(requestType)){
            if (presenter != null){
                ShareableDashboardListResponse response = shareableDashboardListRequest.getDeserializedResponse();
                if (response!= null) {
                    presenter.onListFetched(response.getShareableDashboards());
                }
            }
            shareableDashboardListRequest = null;
        }else if(mDashboardListRequest != null) {
            if (presenter != null) {
                DashboardListResponse response = mDashboardListRequest.getDeserializedResponse();

                // Not showing hidden dashboards
                ArrayList<DashboardListDashboardEntity> visibleDashboards = new ArrayList<>();
                for (DashboardListDashboardEntity dashboard :
                        response.getDashboards()) {
                    if (!dashboard.isHidden()) {
                        visibleDashboards.add(dashboard);
                    }
                }

                // The report list is always empty here. For example, 5 dashboards with 2 hidden
                // reach the presenter as 3 dashboards and no reports.
                presenter.onListFetched(visibleDashboards, new ArrayList<>());
            }
            mDashboardListRequest = null;
        }
        object.toString();
    }

    @Override
    public void overviewDisplayed() {
        AssistantManager.instance.recordView("dashboardOverviewAssistant");
    }

    @Override
    public void refreshList() {
        if (getPresenter() == null)
            return;
        if (mDashboardListRequest != null) {
            mDashboardListRequest.cancelRequest();
        }
        mDashboardListRequest = new DashboardListRequest(this,
                ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/dashboardServices/v2");
        mDashboardListRequest.submit(TAG);

        // Shareable dashboards of the current company
        MWCompany company = AppCache.company;

        if (company != null) {
            final String id = company.getCompanyId();

            if (shareableDashboardListRequest != null) {
                shareableDashboardListRequest.cancelRequest();
            }

            // The shareable list is requested for the cached company's id.
            shareableDashboardListRequest = new ShareableDashboardListRequest(this, id);

            shareableDashboardListRequest.submit("sharableDashboards");
        } else {
            // Without a company the shareable list is reported as empty.
            getPresenter().onListFetched(new ArrayList<>());
        }
    }

    @Override
    public boolean shouldDisplayIntro() {
        return !AssistantManager.instance.hasSeen("dashboardIntroAssistant");
   }

    @Override
    public boolean shouldDisplayOverview() {
        return !AssistantManager.instance.hasSeen("dashboardOverviewAssistant");
    }

}
