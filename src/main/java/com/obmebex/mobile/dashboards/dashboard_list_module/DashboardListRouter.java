/*
 * Turns the presenter's routing decisions into screen changes on the given activity. createModule
 * wires the presenter, interactor and router together. Dashboards and shareable dashboards are
 * serialised to JSON with Gson and sent as intent extras. Sharing is handed to IntentHelper, and
 * routeToReport does nothing.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obmebex.mobile.dashboards.dashboard_module.DashboardActivity;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboardViewActivity;

import app.gui.IntentHelper;

import app.analytics2.AnalyticsTracker;

public class DashboardListRouter implements DashboardListProtocols.Router {

    private Activity mActivity;
    public static final String INTENT_EXTRA_DASHBOARD_ENTITY_JSON = "INTENT_EXTRA_DASHBOARD_ENTITY_JSON";

    public DashboardListRouter(Activity activity) {
        super();
        mActivity = activity;
    }

    /**
     * The view is not attached yet; the fragment attaches itself later in onCreateView.
     */
    public static DashboardListPresenter createModule(Activity activity) {
        DashboardListPresenter present = new DashboardListPresenter();
        DashboardListProtocols.Router router = new DashboardListRouter(activity);
        DashboardListInteractor interactor = new DashboardListInteractor();
        interactor.setPresenter(present);
        present.setInteractor(interactor);
        present.setRouter(router);
        return present;
    }

    @Override
    public void routeToDashboard(DashboardListProtocols.ListItemEntity dashboardEntity) {
        // The whole entity is passed as JSON under INTENT_EXTRA_DASHBOARD_ENTITY_JSON.
        if (mActivity == null || dashboardEntity == null)
            return;
        String json = new Gson().toJson(dashboardEntity);
        Intent intent = new Intent(mActivity, DashboardActivity.class);
        intent.putExtra(INTENT_EXTRA_DASHBOARD_ENTITY_JSON, json);
        mActivity.startActivity(intent);
    }

    @Override
    public void routeToReport(String reportId) {
    }

    @Override
    public void routeToShareableDashboard(ShareableDashboard shareableDashboard) {
        if(shareableDashboard == null){
            return;
        }
        String json = new Gson().toJson(shareableDashboard);
        Intent intent = new Intent(mActivity, ShareableDashboardViewActivity.class);
        // The JSON, URL, titles and translate flag travel together in a bundle stored under the
        // "extra" key.
        Bundle bundle = new Bundle();
        bundle.putString("objects", json);
        bundle.putString("url", shareableDashboard.getURL());
        bundle.putCharSequence("title", shareableDashboard.getTitle());
        bundle.putCharSequence("subtitle", shareableDashboard.getSubtitle());
        bundle.putBoolean("dotranslate", false);
        intent.putExtra("extra", bundle);
        mActivity.startActivity(intent);

        // Sending track event for the shared dashboard
        // A view event is tracked after the activity starts, with "Dashboard List" as the source.
        AnalyticsTracker.trackSharedDashboard("view",shareableDashboard,null,"Dashboard List");
    }

    @Override
    public void shareDashboard(ShareableDashboard shareableDashboard) {
        IntentHelper.shareDashboard(mActivity,shareableDashboard,"Dashboard List");
    }

}
