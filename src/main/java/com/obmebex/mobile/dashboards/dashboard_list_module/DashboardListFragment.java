/*
 * Shows dashboards, reports and shareable dashboards in a swipe-to-refresh list and acts as the
 * View for the presenter that onCreate builds through DashboardListRouter.createModule.
 * onCreateView inflates the layout, attaches this fragment to the presenter and sets up the
 * adapter. A swipe calls refresh, which asks the presenter to fetch again. The presenter sends
 * results back through the two setData overloads and setListFetchedError, and each of these
 * decides between the empty state and the list. The intro dialog and the overview use flags that
 * the presenter sets from the interactor.
 */
package com.obmebex.mobile.dashboards.dashboard_list_module;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obmebex.mobile.R;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;

import dashboard.list.DashboardIntroFragment;

import java.util.List;

import app.gui.GuiHelper;

public class DashboardListFragment extends Fragment implements DashboardListProtocols.View {

    /**
     * Set by displayOverview before each fetch and read only through shouldIncludeOverview, so the
     * adapter is never asked for an overview while all three lists are empty.
     */
    private boolean mIncludeOverview                    = false;
    private List<DashboardListProtocols.ListItemEntity> dashboardItems;
    private List<DashboardListProtocols.ListItemEntity> reportItems;
    private List<ShareableDashboard>                    shareableDashboards;

    /**
     * Holds a deep-linked shareable dashboard id until the shareable list arrives, because the
     * presenter can only match the id against that list.
     */
    private String deeplinkLoadShareableDashboardId;
    public  View mEmptyView;

    public  RecyclerView          mRecyclerView;
    public  SwipeRefreshLayout    mSwipeRefreshLayout;
    /**
     * Armed by displayIntro and cleared once the dialog is shown, so later data or visibility
     * changes do not show it a second time.
     */
    public  boolean               canShowIntro = false;

    public  DashboardListAdapter  mAdapter;
    public  DashboardListPresenter mDashboardListPresenter;

    /**
     * Returns false while there is no presenter, so the empty state is never shown before the
     * module exists.
     */
    private boolean finishedFetching() {
        return (mDashboardListPresenter != null) && mDashboardListPresenter.finishedFetching();
    }

    /**
     * The empty state can only appear once both responses are counted. For example, if the
     * dashboard response arrives first, numFetched is 1 and the list stays visible even when it is
     * empty. When the shareable response makes numFetched 2 and all three lists are empty, the
     * empty view replaces the list.
     */
    private void handleEmptyView() {
        // hide/show empty page and refresher at right times
        if (finishedFetching()) {
            setBusy(false);
            if (haveNoData()) {
                mEmptyView.setVisibility(View.VISIBLE);
                // Clears the overview and intro flags so neither is offered on an empty page;
                // displayIntro(false) also reruns handleDashboardIntroduction, which does nothing
                // once the flag is false.
                displayOverview(false);
                displayIntro(false);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats a null list as empty and is true only when all three lists are empty.
     */
    private boolean haveNoData() {
        return (dashboardItems == null || dashboardItems.isEmpty()) &&
                (reportItems == null ||reportItems.isEmpty()) &&
                (shareableDashboards == null ||shareableDashboards.isEmpty());
    }

    private boolean shouldIncludeOverview() {return (mIncludeOverview && !haveNoData());}

    /**
     * Only stores the id; the routing happens in setData for shareable dashboards.
     */
    public void deeplinkLoadShareableDashboard(String dashboardId) {
        deeplinkLoadShareableDashboardId = dashboardId;
    }

    @Override
    public void displayIntro(boolean displayIntro) {
        canShowIntro = displayIntro;
        handleDashboardIntroduction();
    }

    @Override
    public void displayOverview(boolean displayOverview) {
        mIncludeOverview = displayOverview;
    }

    /**
     * Called from both displayIntro and setUserVisibleHint, so the dialog appears on whichever
     * happens last: the data arriving or the tab becoming visible. The flag is cleared and the
     * presenter is told before show, so the interactor records the intro as seen and it is not
     * offered again.
     */
    public void handleDashboardIntroduction()
    {
        if (canShowIntro && !haveNoData() && super.getUserVisibleHint()) {
            canShowIntro = false;
            mDashboardListPresenter.introDisplayed();
            DashboardIntroFragment dashboardIntroFragment = new DashboardIntroFragment();
            dashboardIntroFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogNoTitle);
            dashboardIntroFragment.setCancelable(false);
            Dialog dialogNoTitle = dashboardIntroFragment.getDialog();
            if (dialogNoTitle != null) {
                dialogNoTitle.setCancelable(false);
            }
            dashboardIntroFragment.show(getFragmentManager(), "dashboard_intro_dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the fragment as not visible so the intro waits until the host marks the tab
        // visible; this goes through the override below, which does nothing here because
        // canShowIntro is still false.
        setUserVisibleHint(false);
        mDashboardListPresenter = DashboardListRouter.createModule(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_analyze, container, false);

        if(view != null) {
            mEmptyView = view.findViewById(R.id.emptyState);
            ((TextView)view.findViewById(R.id.tab_title)).setText(getString(R.string.dashboards_header));

            mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar__background, android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    DashboardListFragment.this.refresh();
                }
            });

            // The list is looked up inside the swipe layout that wraps it.
            mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Attaching here pairs with detachView in onDestroyView, so the presenter only calls
            // into the fragment while its views exist.
            if(mDashboardListPresenter != null) {
                mDashboardListPresenter.attachView(this);
            }

            mAdapter = new DashboardListAdapter(this.mDashboardListPresenter);
            mRecyclerView.setAdapter(mAdapter);

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (mDashboardListPresenter != null) {
            mDashboardListPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops the spinner and clears its cache and animation before the fragment leaves the
        // screen.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch may still be running, but the spinner is turned off when the fragment comes
        // back.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The presenter resets its response count and shows the spinner; hiding the empty view and
     * re-initialising the adapter makes the list area visible again while loading.
     */
    public void refresh() {
        if (mDashboardListPresenter!=null) {
            mDashboardListPresenter.refreshList();
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.init();
        }
    }

    @Override
    public void setBusy(boolean busy) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(busy);
        }
    }

    /**
     * The lists are stored first so that haveNoData and shouldIncludeOverview see them. For
     * example, with the overview flag set and three dashboards, the adapter gets includeOverview
     * true and the presenter records the overview as seen.
     */
    @Override
    public void setData(List<DashboardListProtocols.ListItemEntity> dashboardList,
                        List<DashboardListProtocols.ListItemEntity> reportList) {
        dashboardItems = dashboardList;
        reportItems = reportList;

        handleEmptyView();

        mAdapter.set(getContext(), dashboardList, reportList, shouldIncludeOverview());
        if (shouldIncludeOverview()) {
            mDashboardListPresenter.overviewDisplayed();
        }
    }

    /**
     * The adapter also receives whether both responses have now been counted.
     */
    @Override
    public void setData(List<ShareableDashboard> sharedDashboards) {
        shareableDashboards = sharedDashboards;

        handleEmptyView();

        mAdapter.set(getContext(), sharedDashboards, finishedFetching());

        // The deep link is used once and cleared whether or not the presenter found a match, so
        // later refreshes do not reopen it.
        if (deeplinkLoadShareableDashboardId != null) {
            if (mDashboardListPresenter != null) {
                mDashboardListPresenter.routeToShareableDashboard(deeplinkLoadShareableDashboardId);
            }
            deeplinkLoadShareableDashboardId = null;
        }
    }

    /**
     * The spinner stops only when this error was the last outstanding response. A network failure
     * message is shown if GuiHelper recognises the error, otherwise a generic server-error toast.
     */
    @Override
    public void setListFetchedError(Object error) {
        mEmptyView.setVisibility(View.GONE);
        if (finishedFetching()) {
            setBusy(false);
        }
        if (!GuiHelper.showNetworkFailure(error, getContext(), null)) {
            GuiHelper.showToast(R.string.server_error);
        }
    }

    /**
     * Rechecks the intro each time the host changes this fragment's visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleDashboardIntroduction();
    }

    /**
     * True when the views exist, the adapter has no items and the empty view is not visible,
     * meaning neither the list nor the empty state is on screen.
     */
    public boolean showingBlank() {
        return mEmptyView!=null &&
               mAdapter.getItemCount()==0 &&
               mEmptyView.getVisibility()!= View.VISIBLE;
    }

}
