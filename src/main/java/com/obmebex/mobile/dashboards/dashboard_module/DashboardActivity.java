/*
 * Shows one dashboard as a set of swipeable widget pages. onCreate reads the dashboard from the
 * intent's JSON extra, builds a custom action bar with a close button and a date-range button,
 * attaches a pager with a dots indicator, and links the presenter, interactor and router before
 * attaching this view. Close clicks, preset ranges from the bottom sheet and custom ranges from
 * onActivityResult all go to the router, which refreshes the widgets. The date button's
 * visibility, set from the fragment list and page selection, decides whether the date-range
 * tooltip is created; the tooltip is then shown on resume while still pending.
 */
package com.obmebex.mobile.dashboards.dashboard_module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.DotsIndicator;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;

import analytics.AnalyticsState;
import app.auth.AbstractSessionActivity;
import app.categories.AppCache;
import dashboard.list.DashboardInteractorImpl;
import dashboard.list.DashboardPresenter;
import dashboard.list.DashboardRouter;
import dashboard.list.DashboardRouterImpl;
import dashboard.list.DashboardView;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.daterange.ui.DateRangeBottomSheet;
import app.gui.LocaleHelper;
import share.ShareConfig;
import app.ui.BaseTooltip;
import app.ui.TextTooltip;
import app.calvodex.CalvoDexFragment;

import java.util.List;

public class DashboardActivity extends AbstractSessionActivity implements DashboardView, DateRangeBottomSheet.DateRangeListener, BaseTooltip.TooltipCallback, ViewPager.OnPageChangeListener {

    public DashboardPresenter presenter;

    public DateRangeBottomSheet dateRangePicker;

    public FrameLayout datePickerButtonWrapper;
    public DashboardPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public DotsIndicator dotsIndicator;
    public DashboardListDashboardEntity dashboardEntity;
    public String dashboardId;
    public List<Fragment> fragments;
    /**
     * Whether the last entry of fragments is a CalvoDexFragment; recomputed by
     * updateDateButtonVisibility.
     */
    public boolean lastFragmentIsDated;
    public TextTooltip dateRangeTooltip;
    /**
     * Index of the dated page; -1 until updateDateButtonVisibility finds a CalvoDexFragment in
     * last position. onPageSelected compares against it.
     */
    public int selectedIndex = -1;
    public int lastIndex = -1;

    /**
     * Set by setDateRangeAssistantVisible and cleared by onTooltipShown, so onResume shows the
     * tooltip only until it has been displayed once.
     */
    public boolean tooltipPending = false;

    @Override
    public void onResume() {
        super.onResume();
        // The tooltip is created in setDateRangeAssistantVisible, so this only fires after the
        // presenter asked for it and the date button was visible.
        if (dateRangeTooltip != null && tooltipPending) {
            dateRangeTooltip.show(true, null);
        }
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        String dashboardName = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or bad JSON leaves dashboardEntity, dashboardName and dashboardId
            // null, and the screen still builds with no title.
            String intentExtraDashboardJson = intent.getStringExtra("INTENT_EXTRA_DASHBOARD_ENTITY_JSON");
            Gson gson = new GsonBuilder().create();
            try {
                dashboardEntity = gson.fromJson(intentExtraDashboardJson, DashboardListDashboardEntity.class);
                if (dashboardEntity != null) {
                    dashboardName = dashboardEntity.getName();
                    dashboardId = dashboardEntity.getId();
                }
            } catch (JsonSyntaxException e) {
                Log.e("MW", e.getMessage());
            }
        }

        // The action bar must be built first: it creates datePickerButtonWrapper, which
        // updateDateButtonVisibility and the page callbacks use.
        initActionBar(dashboardName);
        pagerAdapter = new DashboardPagerAdapter(this.getSupportFragmentManager());
        dotsIndicator = findViewById(R.id.dots_indicator);
        viewPager = findViewById(R.id.viewPager);
        // The adapter has no list yet, so the count is 0 and the limit is -1, which ViewPager
        // raises to its minimum of 1. Once the list is set, a limit of count - 1 would keep every
        // page alive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);

        // The presenter is the hub: it holds the router and interactor, the interactor points back
        // to it, and the click handlers below reach the router through presenter.getRouter().
        DashboardRouter router = new DashboardRouterImpl(this, dashboardEntity);
        presenter = new DashboardPresenter();
        DashboardInteractorImpl interactor = new DashboardInteractorImpl();
        presenter.setInteractor(interactor);
        presenter.setRouter(router);
        interactor.setPresenter(presenter);

        // With no fragments, lastIndex becomes -1 and the button keeps its layout visibility. The
        // router calls onPagesUpdated later to recheck.
        updateDateButtonVisibility();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // The indicator's data-set observer is unregistered from the adapter before teardown, and
        // the field is cleared so a second pass skips it.
        if (dotsIndicator != null) {
            ViewPager indicatorPager = dotsIndicator.viewPager;
            if (indicatorPager != null && indicatorPager.getAdapter() != null && dotsIndicator.dataSetObserver != null) {
                dotsIndicator.viewPager.getAdapter().unregisterDataSetObserver(dotsIndicator.dataSetObserver);
                dotsIndicator.dataSetObserver = null;
            }
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void initActionBar(String displayName) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //style setup
            actionBar.setDisplayShowTitleEnabled(false);
            View customView = getLayoutInflater().inflate(R.layout.actionbar_dashboard, null);
            actionBar.setCustomView(customView);
            // This call replaces the whole display-option mask rather than adding to it.
            actionBar.setDisplayOptions(16);

            // Stretches the custom view to full width and removes the toolbar's content insets so
            // it fills the bar edge to edge.
            ViewGroup.LayoutParams lp = customView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            customView.setLayoutParams(lp);
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);

            //custom buttons
            ImageButton closeButton = customView.findViewById(R.id.custom_action_bar_left_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        DashboardRouter router = (DashboardRouter) presenter.getRouter();
                        if (router != null) {
                            router.goBack();
                        }
                    }
                }
            });

            // The date range picking button
            dateRangePicker = new DateRangeBottomSheet(this);
            // This request code must match the check in onActivityResult, which receives custom
            // ranges picked on a separate screen.
            dateRangePicker.listener = this;
            dateRangePicker.requestCode = 100;
            datePickerButtonWrapper = customView.findViewById(R.id.datePickerButtonWrapper);
            datePickerButtonWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateRangePicker != null) {
                        // Before the sheet opens, the cached ShareConfig for this dashboard
                        // preselects its range type. For CUSTOM it also restores the start and end
                        // millis, so the sheet reopens on the range currently applied.
                        final ShareConfig config = AppCache.getDataCache(dashboardId);
                        if (config != null) {
                            dateRangePicker.updateSelection(config.config.type);
                            if (config.config.type == DateRangeType.CUSTOM) {
                                dateRangePicker.endTime = config.config.endMillis;
                                dateRangePicker.startTime = config.config.startMillis;
                            }
                        }
                        v.getContext();
                        AnalyticsState.currentLanguage = LocaleHelper.getCurrentLanguage();
                        dateRangePicker.show();
                    }
                }
            });
        }
        // The title is set only when the intent's JSON gave a dashboard name.
        if (displayName != null) {
            setTitleOnActionBar(displayName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 counts. Missing extras default to 0 millis for start
        // or end.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final DateRangeFilter filter = new DateRangeFilter(DateRangeType.CUSTOM);
            filter.startMillis = data.getLongExtra("CUSTOM_START_DATE", 0L);
            filter.endMillis = data.getLongExtra("CUSTOM_END_DATE", 0L);

            if (presenter != null) {
                DashboardRouter router = (DashboardRouter) presenter.getRouter();
                if (router != null) {
                    router.refreshWidgetsWithDateRange(filter);
                }
            }
        }
    }

    @Override
    public void onDateRangeSelected(DateRangeFilter filter) {
        if (presenter != null) {
            DashboardRouter router = (DashboardRouter) presenter.getRouter();
            if (router != null) {
                router.refreshWidgetsWithDateRange(filter);
            }
        }
    }

    /**
     * Shows the date button only when the last page is an CalvoDexFragment and there are
     * at least two pages. Example: 3 pages gives lastIndex 2 and a visible button; 1 page gives
     * index 0 and GONE. If the last page is another type, visibility and selectedIndex are left
     * unchanged.
     */
    public final void updateDateButtonVisibility() {
        // Reads the activity's own fragments field, not the adapter's. For example, a list of 3
        // gives lastIndex 2, and a null list gives -1.
        lastIndex = fragments != null ? fragments.size() - 1 : -1;
        if (lastIndex >= 0) {
            lastFragmentIsDated = fragments.get(lastIndex) instanceof CalvoDexFragment;
        } else {
            lastFragmentIsDated = false;
        }
        if (lastFragmentIsDated) {
            selectedIndex = lastIndex;
            if (selectedIndex > 0) {
                datePickerButtonWrapper.setVisibility(View.VISIBLE);
            } else {
                datePickerButtonWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the router once the widget pages are in the pager.
     */
    public void onPagesUpdated() {
        updateDateButtonVisibility();
    }

    @Override
    public void setDateRangeAssistantVisible(boolean visible) {
        if (datePickerButtonWrapper.getVisibility() != View.VISIBLE) {
            return;
        }
        tooltipPending = visible;
        if (visible) {
            View root = getWindow().getDecorView();
            if (root instanceof ViewGroup) {
                dateRangeTooltip = new TextTooltip(this, (ViewGroup) root, datePickerButtonWrapper,
                        3, 2, R.string.dashboard_date_range_tooltip_title,
                        R.string.dashboard_date_range_tooltip_content, true,
                        "dashboardDateRangeTip", this);
            }
        }
    }

    @Override
    public void onTooltipShown(String tip) {
        tooltipPending = false;
        presenter.getInteractorInput().markDateRangeAssistantShown();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the page now in view is marked user-visible. This indexes the
        // activity's fragments list with the pager's position, so both must list pages in the same
        // order.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The button is visible on every page except selectedIndex. For example, with
        // selectedIndex 2, page 0 shows it and page 2 hides it.
        boolean scrollToDateRangeTip = position != selectedIndex;
        if (scrollToDateRangeTip) {
            datePickerButtonWrapper.setVisibility(View.VISIBLE);
        } else {
            datePickerButtonWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Serves pages from a list assigned from outside through the public fragments field. Until
     * then, the count is 0.
     */
    public static class DashboardPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end of the list return null instead of throwing.
            if (position < fragments.size()) {
                return fragments.get(position);
            }
            return null;
        }
    }
}
