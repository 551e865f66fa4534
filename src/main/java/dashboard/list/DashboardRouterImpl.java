/*
 * Turns one dashboard's widget list into pager pages and relays date-range changes to them. The
 * constructor walks the widgets in order, wires a presenter, router and data interactor for each
 * supported type string, collects each router's fragment, and records widget inputs in AppCache.
 * Widgets that produce no fragment are gathered onto one shared fallback page placed after the
 * others. The page list is handed to the activity's pager adapter when one exists. Later,
 * refreshWidgetsWithDateRange stores a new range in the dashboard's cached ShareConfig and
 * broadcasts it locally.
 */
package dashboard.list;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.chart.widget.FilteredStreamNavigator;
import app.chart.widget.VolumeWidgetBase;
import app.document.WeakPresenterHolder;
import app.calvodex.FeedbackTipPreferences;
import app.calvodex.CalvoDexFeedback;
import app.calvodex.CalvoDexFragment;
import app.volume.CountryVolumeWidget;
import app.volume.TopLocationsWidget;
import app.volume.chart.UnhandledWidgetsPresenter;
import app.widget.volume.TopPostersDataWidget;
import app.widget.volume.TopPostersSeries;
import app.widgets.rallero.RalleRoWidgetModel;
import app.widgets.rallero.RalleRoWidgetPresenter;
import sentiment.widget.SentimentChartPresenter;
import sentiment.widget.SentimentDataLoader;
import trending.widget.KeyphraseTrendChart;
import trending.widget.KeyphraseTrendPresenter;
import share.ShareConfig;

import chart.avgsentiment.AverageSentimentInteractor;
import chart.avgsentiment.AverageSentimentPresenter;
import chart.exposure.ExposureWidgetInteractor;
import chart.exposure.ExposureWidgetRouter;
import chart.sov.ShareOfVoicePresenter;
import chart.volume.VolumeWidgetInteractor;
import chart.volume.VolumeWidgetPresenter;
import chart.volume.VolumeWidgetRouter;
import chart.widget.MediaExposureWidgetView;
import chart.widget.RefreshRecyclerFragment;
import chart.widget.SentimentScoreWidgetView;
import chart.widget.SentimentWidgetView;
import chart.widget.TopLocationsWidgetView;
import chart.widget.TopPostersWidgetView;
import chart.widget.RalleRoWidgetView;
import chart.widget.TrendingThemesWidgetView;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.obmebex.mobile.dashboards.dashboard_module.DashboardActivity;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetInput;
import com.obmebex.mobile.widgets.entity.WidgetParentDataContext;
import com.obmebex.mobile.widgets.entity.WidgetSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardRouterImpl implements DashboardRouter {

    /**
     * Pages in display order: one per widget that produced a fragment, then at most one fallback
     * page; the same list object is handed to the activity.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Widgets whose type matches no branch, or whose router made no fragment; all of them share
     * the fallback page.
     */
    public List<WidgetDefinition> unhandledWidgets = new ArrayList<>();
    /**
     * The dashboard's cached filter from AppCache; it stays null when the router is built without
     * a dashboard.
     */
    public ShareConfig dashboardFilter;
    public DashboardListDashboardEntity dashboardEntity;
    /**
     * Held weakly so this router does not keep a finished activity alive; goBack checks it before
     * use.
     */
    public WeakReference<Activity> activityRef;

    /**
     * All setup happens here, so the activity's pager reflects the widgets as soon as the router
     * is built. A null dashboard skips everything except storing the activity reference.
     */
    public DashboardRouterImpl(DashboardActivity dashboardActivity, DashboardListDashboardEntity dashboard){
        if (dashboard !=null) {
            this.dashboardEntity = dashboard;
            dashboardFilter = AppCache.getDataCache(dashboard.getId());
            // Attaches the dashboard's decoded input-id-to-color mapping to the cached filter as
            // its extras.
            dashboardFilter.extras = this.dashboardEntity.getDecodedInputIdsToColor();
            // Clears the shared AppCache.filters collection before this dashboard's widgets are
            // built.
            AppCache.filters.clear();
            // dashboard widget list
            for (WidgetDefinition widgetDefinition : dashboard.getWidgets()) {
                // Every widget gets the owning dashboard's id and name as its parent context,
                // whether or not its type is supported.
                widgetDefinition.setParentDataContext(new WidgetParentDataContext(this.dashboardEntity.getId(), this.dashboardEntity.getName()));

                // Holds the dashboard id, which is passed to whichever widget presenter is built
                // below.
                final String templateUrl = this.dashboardEntity.getId();
                // Stays null when no branch matches, which sends the widget to the fallback list.
                FilteredStreamNavigator router = null;

                // Every branch wires the same way: a presenter from the definition, a router
                // wrapping it, interactor and presenter linked both ways, then the router set on
                // the presenter. Type matching is exact and case-sensitive.
                if (widgetDefinition.getType().equals("sentiment-widget")) {
                    SentimentChartPresenter presenter = new SentimentChartPresenter(widgetDefinition, templateUrl);
                    router = new ExposureWidgetRouter(presenter);
                    VolumeWidgetBase<SentimentWidgetView> interactor = new SentimentDataLoader();
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("avg-sentiment-widget")) {
                    AverageSentimentPresenter model = new AverageSentimentPresenter(widgetDefinition, templateUrl);
                    router = new VolumeWidgetRouter(model);
                    VolumeWidgetBase<SentimentScoreWidgetView> interactor = new AverageSentimentInteractor();
                    interactor.setPresenter(model);
                    model.setInteractor(interactor);
                    model.setRouter(router);

                } else if (widgetDefinition.getType().equals("sov-widget")) {
                    ShareOfVoicePresenter presenter = new ShareOfVoicePresenter(widgetDefinition, templateUrl);
                    router = new ExposureWidgetRouter(presenter);
                    // sov-widget and reach-widget share this interactor class and differ only in
                    // the constructor argument, 1 here and 0 there.
                    VolumeWidgetBase<MediaExposureWidgetView> interactor = new ExposureWidgetInteractor(1);
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("volume-widget")) {
                    VolumeWidgetPresenter presenter = new VolumeWidgetPresenter(widgetDefinition, templateUrl);
                    router = new VolumeWidgetRouter(presenter);
                    VolumeWidgetBase<MediaExposureWidgetView> interactor = new VolumeWidgetInteractor();
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("keyphrase-trend-widget")) {
                    KeyphraseTrendChart model = new KeyphraseTrendChart(widgetDefinition, templateUrl);
                    router = new ExposureWidgetRouter(model);
                    VolumeWidgetBase<TrendingThemesWidgetView> interactor = new KeyphraseTrendPresenter();
                    interactor.setPresenter(model);
                    model.setInteractor(interactor);
                    model.setRouter(router);

                } else if (widgetDefinition.getType().equals("reach-widget")) {
                    // reach-widget reuses the volume presenter but pairs it with the exposure
                    // router and interactor, while volume-widget uses the volume router and
                    // interactor.
                    VolumeWidgetPresenter presenter = new VolumeWidgetPresenter(widgetDefinition, templateUrl);
                    router = new ExposureWidgetRouter(presenter);
                    VolumeWidgetBase<MediaExposureWidgetView> interactor = new ExposureWidgetInteractor(0);
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("top-posters-widget")) {
                    TopPostersSeries presenter = new TopPostersSeries(widgetDefinition, templateUrl);
                    router = new ExposureWidgetRouter(presenter);
                    VolumeWidgetBase<TopPostersWidgetView> interactor = new TopPostersDataWidget();
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("source-segment-widget")) {
                    RalleRoWidgetPresenter presenter = new RalleRoWidgetPresenter(widgetDefinition, templateUrl);
                    router = new VolumeWidgetRouter(presenter);
                    VolumeWidgetBase<RalleRoWidgetView> interactor = new RalleRoWidgetModel();
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);

                } else if (widgetDefinition.getType().equals("geo-segment-widget")) {
                    CountryVolumeWidget presenter = new CountryVolumeWidget(widgetDefinition,templateUrl);
                    router = new ExposureWidgetRouter(presenter);
                    VolumeWidgetBase<TopLocationsWidgetView> interactor = new TopLocationsWidget();
                    interactor.setPresenter(presenter);
                    presenter.setInteractor(interactor);
                    presenter.setRouter(router);
                }
                // A matched type whose router still has no fragment is treated the same as an
                // unmatched type.
                RefreshRecyclerFragment fragment = router != null ? router.fragment : null;
                if(fragment != null){
                    this.fragments.add(fragment);
                    // cache the inputs for the filter and segments
                    WidgetSettings settings = widgetDefinition.getSettings();
                    // Only widgets that got a page record their inputs; missing settings or a
                    // missing input list records nothing.
                    if (settings != null && settings.getInputs() != null) {
                        for (WidgetInput input : settings.getInputs()) {
                            if (input != null) {
                                // Tag inputs are recorded by name and every other input type by
                                // id; with the constant first, a null input type counts as
                                // non-tag.
                                if("tags".equals(input.getInputType())){
                                    AppCache.addHashEntry(input.getName());
                                }else {
                                    AppCache.addHashEntry(input.getId());
                                }
                            } else {
                                // Null entries are logged and skipped, so the remaining inputs are
                                // still recorded.
                                Log.e("DashboardRouter","Widget input null");
                            }
                        }
                    }
                }else {
                    this.unhandledWidgets.add(widgetDefinition);
                }
            }
            // Built only when at least one widget fell through, and appended after every regular
            // page.
            if(!this.unhandledWidgets.isEmpty()){
                // widgets without a supported type share one fallback page
                UnhandledWidgetsPresenter presenter = new UnhandledWidgetsPresenter(this.unhandledWidgets);
                // This router is given the activity directly and supplies the fallback fragment;
                // if it has none, no fallback page is added.
                CalvoDexFeedback router = new CalvoDexFeedback(presenter, dashboardActivity);
                presenter.setRouter(router);
                WeakPresenterHolder<Object> interactor = new FeedbackTipPreferences();
                presenter.setInteractor(interactor);
                interactor.setPresenter(presenter);
                CalvoDexFragment fragment = router.fragment;
                if(fragment != null){
                    this.fragments.add(fragment);
                }
            }
            // hand the widget pages to the activity's pager
            List fragmentList = dashboardActivity.fragments = this.fragments;
            // Resets the activity's selected page to none before its pages are replaced.
            dashboardActivity.selectedIndex = -1;
            DashboardActivity.DashboardPagerAdapter adapter = dashboardActivity.pagerAdapter;
            // If the activity has no pager adapter yet, only the list and selection are set and
            // the pager is not touched.
            if (adapter != null) {
                adapter.fragments = fragmentList;
                adapter.notifyDataSetChanged();
                // Keeps up to four neighbouring pages alive: 3 pages give a limit of 2, while 8
                // pages give 4.
                dashboardActivity.viewPager.setOffscreenPageLimit(Math.min(dashboardActivity.pagerAdapter.getCount() - 1, 4));
                // The activity receives page-change events from the pager.
                dashboardActivity.viewPager.addOnPageChangeListener(dashboardActivity);
                // Lets the activity react once the new pages are in place.
                dashboardActivity.onPagesUpdated();
            }
        }
        // Set even when the dashboard is null, so goBack works in either case.
        this.activityRef = new WeakReference<>(dashboardActivity);
    }

    @Override
    public void goBack() {
        // Does nothing if the reference was never set or the activity has been collected.
        if (null != activityRef && null != activityRef.get()) {
            activityRef.get().onBackPressed();
        }
    }

    /**
     * Needs a dashboard given at construction, since it writes dashboardFilter and reads
     * dashboardEntity, both left null otherwise.
     */
    @Override
    public void refreshWidgetsWithDateRange(DateRangeFilter dateRangeFilter) {
        // update date range
        this.dashboardFilter.config = dateRangeFilter;
        String id = this.dashboardEntity.getId();
        ShareConfig filter = this.dashboardFilter;
        ((HashMap) AppCache.dataCaches).put(id, filter);
        this.dashboardFilter.config.toString();

        // invoke listener
        Intent intent = new Intent("INTENT_FILTER_REFRESH_WIDGETS");
        // The range type travels as its enum ordinal, so receivers must decode it with the same
        // DateRangeType order; reordering the enum changes what a sent value means.
        intent.putExtra("com.obmebex.mobileINTENT_EXTRA_DATE_RANGE", dateRangeFilter.type.ordinal());
        // Start and end millis are sent only for CUSTOM ranges; other types carry just the
        // ordinal.
        if (dateRangeFilter.type == DateRangeType.CUSTOM) {
            intent.putExtra("com.obmebex.mobileINTENT_EXTRA_START_TIME", dateRangeFilter.startMillis);
            intent.putExtra("com.obmebex.mobileINTENT_EXTRA_END_TIME", dateRangeFilter.endMillis);
        }
        // A local broadcast is delivered only to receivers registered in this app's process for
        // this action.
        LocalBroadcastManager.getInstance(AppApplication.instance).sendBroadcast(intent);
    }

    @Override
    public DashboardListDashboardEntity getDashboardEntity() {
        return this.dashboardEntity;
    }
}
