/*
 * Runs a five-tab navigation screen whose first tab hosts a "what's new" flow: it fetches the
 * user's settings, then their content, and swaps the fragment shown in that first tab according to
 * each outcome. onCreate builds the tabs and commits one fragment into each tab container, then
 * calls setLoading, which submits the settings request. onRequestSuccess and onRequestFailure
 * route each response through handleSettings, showEmpty, clearSelection or navigateTo, and those
 * in turn pick a fragment class and load it with the shared content model. The three request
 * fields act as in-flight markers: a non-null field means that request is pending, so every
 * handler nulls its field once the response is consumed.
 */
package com.obmebex.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.analytics2.AnalyticsTracker;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.deeplink.UrlDeepLink;
import app.explore3.ExploreFragment;
import app.gui.AssistantManager;
import app.gui.GuiHelper;
import app.gui.HttpUtils;
import app.login.WhatsNewErrorDialogFragment;
import app.login.WhatsNewLaunchFragment;
import app.login.WhatsNewSetupFragment;
import app.store.ContentStreamDatabase;
import app.zentatra.MonitorFragment;
import app.ui2.BaseToolbarActivity;
import app.callback2.WhatsNewView;
import app.whatsnew.search.WhatsNewSearchContentFragment;

import com.google.android.material.tabs.TabLayout;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.common.WhatsNewInfoType;
import com.obmebex.mobile.custom_component.LockableViewPager;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListFragment;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.WhatsNewAllContentViewModel;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.model.WhatsNewSearch;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.request.GetWhatsNewContentRequest;
import com.obmebex.mobile.restful.request.GetWhatsNewSettingsRequest;
import com.obmebex.mobile.restful.request.SaveWhatsNewSettingsRequest;
import com.obmebex.mobile.restful.response.GetWhatsNewContentResponse;
import com.obmebex.mobile.settings.SettingsFragment;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import encoding.IdEncoder;

import migration.WhatsNewMigrationFragment;

import summary.SummaryFragment;

public class TabbedNavActivity extends BaseToolbarActivity implements WhatsNewView {

    /**
     * Set in onCreate from a deep link held in AppCache.userSession, then consumed once in
     * onResume when the dashboards tab (position 1) is selected, after which it is cleared.
     */
    public String pendingDashboardId;

    /**
     * Tab position selected at launch; read from the "startup_tab" intent extra, and Bundle.getInt
     * yields 0 when that extra is absent.
     */
    public int startupTab = 0;
    /**
     * Set by onActivityResult for request codes 3000, 3001, 3003 and 3004, and reset in onResume
     * while the first tab is selected.
     */
    public Boolean returnedFromActivity = false;

    /**
     * Position of the what's new tab; tabIds[DEFAULT_INDEX] is the container whose fragment
     * loadFragment replaces.
     */
    public static final int DEFAULT_INDEX = 0;

    public TabLayout tabLayout = null;
    public LockableViewPager viewPager = null;

    /**
     * Container view ids in tab order; an index into this array is also the tab position, the
     * pager page and the case number in getNavChoiceForTab.
     */
    public final int[] tabIds = {
            R.id.tab_whats_new,
            R.id.tab_dashboards,
            R.id.tab_explore,
            R.id.tab_inbox,
            R.id.tab_settings
    };

    /**
     * Written by setLoading and setEnabled and read back by isSelectionMode.
     */
    public boolean whatsNewEnabled;

    /**
     * Subset of searches that have documents and at least one new document; rebuilt by
     * clearSelection and exposed through getItems.
     */
    public ArrayList<WhatsNewFullSearchModel> newDocSearches = new ArrayList<WhatsNewFullSearchModel>();

    /**
     * Full search list, filled either from the content response or by PrefetchSearchesTask from
     * cached settings and locally stored documents; null until one of those runs.
     */
    public ArrayList<WhatsNewFullSearchModel> searches;
    /**
     * Shared model handed to every fragment that loadFragment creates, under the
     * "whats_new_content_model" argument; it also carries the error message id that
     * determineFragmentClass and the error fragment rely on.
     */
    public WhatsNewAllContentViewModel contentViewModel = null;
    public WhatsNewFullSearchModel selectedSearch = null;

    @Override
    public WhatsNewAllContentViewModel getAllContent() {
        return contentViewModel;
    }

    /**
     * Stores the flag, then starts the settings request only when neither a settings nor a content
     * request is pending, so repeated calls during a fetch only store the flag. The setup fragment
     * is shown as a placeholder until the response arrives.
     */
    @Override
    public void setLoading(boolean isLoading) {
        this.whatsNewEnabled = isLoading;

        if (settingsRequest == null && contentRequest == null) {
            loadFragment(WhatsNewSetupFragment.class, false);
            this.setTabsVisible(true);

            settingsRequest = new GetWhatsNewSettingsRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1");
            settingsRequest.submit();
        }
    }

    /**
     * Rebuilds newDocSearches from searches, keeping entries with a non-null document list and a
     * positive new-document count; for counts 0, 2 and 5 the last two are kept. It then shows the
     * summary without reloading it if a summary fragment is already displayed.
     */
    @Override
    public void clearSelection() {
        newDocSearches.clear();

        for (WhatsNewSearch wns : searches) {
            if (wns instanceof WhatsNewFullSearchModel) {
                WhatsNewFullSearchModel srch = ((WhatsNewFullSearchModel)wns);
                if (srch.getDocuments() != null && srch.getNumNewDocsThisSearch() > 0) {
                    newDocSearches.add(srch);
                }
            }
        }

        navigateTo("summary");
    }

    @Override
    public WhatsNewFullSearchModel getFullSearch() {
        return selectedSearch;
    }

    /**
     * Sums new-document counts over all searches before handing the selection to the model; counts
     * of 2 and 5 give a total of 7. forceNavigateTo rebuilds the content fragment even if one is
     * already shown, so it picks up the new selection.
     */
    @Override
    public void setFullSearch(WhatsNewFullSearchModel search) {

        selectedSearch = search;

        // Replaces null with an empty list so the sum below comes out as 0 when no searches are
        // loaded yet.
        if (searches == null) {
            searches = new ArrayList<WhatsNewFullSearchModel>();
        }
        int totalNewResults = 0;
        if (searches != null && searches.size() > 0) {
            for (WhatsNewFullSearchModel wns : searches) {
                totalNewResults += wns.getNumNewDocsThisSearch();
            }
        }
        contentViewModel.setTotalNumberOfNewDocs(totalNewResults);
        contentViewModel.initializeFromSelectedSearch(selectedSearch);
        forceNavigateTo("view_content");
    }

    /**
     * Starts the content fetch: it returns at once while any request is pending, shows the error
     * fragment when the network is unavailable, and otherwise submits the content request and
     * prunes old locally stored documents.
     */
    @Override
    public void showEmpty() {
        if (settingsRequest != null || contentRequest != null) {
            return;
        }

        if (!HttpUtils.isNetworkAvailable()) {
            if (contentViewModel != null) {
                contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_content);
            }
            forceNavigateTo("error");
            return;
        }

        // Without a cached company no request is sent and only a log entry is written.
        if (AppCache.company != null) {

            loadFragment(WhatsNewSetupFragment.class, false);
            this.setTabsVisible(true);

            contentRequest = new GetWhatsNewContentRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1");
            contentRequest.submit();

            String companyId = AppCache.company.getId();
            if (companyId != null && !companyId.isEmpty()) {

                // documents older than three days are deleted
                int ttl = 3;

                // The boundary is now minus 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; that product
                // fits in an int before being subtracted from the long clock value, and rows whose
                // createdat is at or below it are deleted.
                long boundaryTimestamp = System.currentTimeMillis() - (ttl * 24 * 60 * 60 * 1000);
                SQLiteDatabase db = ContentStreamDatabase.getInstance().getWritableDatabase();
                String sql = String.format(
                        "DELETE FROM %s WHERE %s <= '%d'",
                        "whatsnewdocument",
                        "createdat",
                        boundaryTimestamp
                );

                db.execSQL(sql);
            }

            contentViewModel.setDisplayHeader(true);

        } else {
            Log.e("MW", "getWhatsNewContent aborted on null company");
        }
    }

    @Override
    public boolean isSelectionMode() {
        return whatsNewEnabled;
    }

    /**
     * Shows the launch fragment through the "setup" choice; because navigateTo does not force a
     * reload, nothing changes if that fragment is already displayed.
     */
    @Override
    public void refresh() {
        navigateTo("setup");
    }

    /**
     * Maps a navigation choice, compared case-insensitively, to a fragment class; "error",
     * "error_setup" and any unknown choice all map to the error dialog fragment. A null choice
     * also writes the fatal error message into contentViewModel, which must therefore already
     * exist.
     */
    public final Class determineFragmentClass(String navigationChoice) {
        Class fragmentToLoadClass;
        if (navigationChoice != null) {
            if (navigationChoice.equalsIgnoreCase("view_content")) {
                fragmentToLoadClass = WhatsNewSearchContentFragment.class;
            } else if (navigationChoice.equalsIgnoreCase("summary")) {
                fragmentToLoadClass = SummaryFragment.class;
            } else if (navigationChoice.equalsIgnoreCase("error") || navigationChoice.equalsIgnoreCase("error_setup")) {
                // For a content error, when cached settings are valid but no searches exist yet,
                // the search list is rebuilt in the background from cached settings and stored
                // documents, and the error fragment is returned without waiting for that task.
                if (contentViewModel.getErrorMessageResourceId() == R.string.error_getting_whats_new_content) {
                    // do not wait for async task finish. Do async.
                    if (AppCache.isWhatsNewValid() && searches == null) {
                        new PrefetchSearchesTask().execute();
                    }
                }
                fragmentToLoadClass = WhatsNewErrorDialogFragment.class;
            } else if (navigationChoice.equalsIgnoreCase("setup")) {
                fragmentToLoadClass = WhatsNewLaunchFragment.class;
            } else {
                Log.e("MW", "Programming error. A navigation choice was specified that is not handled.");
                fragmentToLoadClass = WhatsNewErrorDialogFragment.class;
            }
        } else {
            Log.e("MW", "no navigationChoce specified in determineWhatsNewFragmentClassToLoad");
            contentViewModel.setErrorMessageResourceId(R.string.error__fatal);
            fragmentToLoadClass = WhatsNewErrorDialogFragment.class;
        }
        return fragmentToLoadClass;
    }

    /**
     * Puts a new instance of the given class into the first tab's container, built through its
     * no-argument constructor. Unless isRefresh is true it returns early when the displayed
     * fragment already has that class. The new instance is recorded in the first tab's TabInfo,
     * which onBackPressed reads; when the container holds no fragment yet, only that record
     * changes and no transaction runs. Any exception is printed and swallowed.
     */
    public final void loadFragment(Class fragmentToLoadClass, boolean isRefresh) {
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(tabIds[DEFAULT_INDEX]);
            if (currentFragment != null && !isRefresh && currentFragment.getClass() == fragmentToLoadClass) {
                // fragment already loaded. No need to reload.
                return;
            }

            Fragment newFragment = null;
            try {
                // Fails unless the class is an accessible Fragment with a no-argument constructor;
                // newFragment then stays null and the branch below logs it.
                newFragment = (Fragment) fragmentToLoadClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e("MW", "An unexpected error runtime occurred instantiating fragment");
                e.printStackTrace();
            }

            // fetch tab holding fragment
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab == null) {
                Log.e("MW", "An unexpected error occurred.");
                return;
            }

            TabInfo info = (TabInfo) tab.getTag();
            if (info == null) {
                Log.e("MW", "An unexpected error occurred.");
                return;
            }

            info.fragment = newFragment;

            if (newFragment != null) {
                if (contentViewModel != null) {
                    Bundle args = new Bundle();
                    // Every loaded fragment receives the same model, so whatever is set on
                    // contentViewModel before navigating is what the new fragment sees.
                    args.putParcelable("whats_new_content_model",contentViewModel);
                    newFragment.setArguments(args);
                }

                tab.setTag(info);
                // findFragmentById returns null while nothing is attached to the container, for
                // instance before the transactions committed in onCreate have run.
                if (currentFragment == null) {
                    return;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                swapFragmentWithSlide(transaction, currentFragment, newFragment);

                // commitAllowingStateLoss does not throw when called after the activity's state
                // was saved, which a late request callback can cause; such a swap may be lost if
                // the activity is later restored.
                transaction.commitAllowingStateLoss();
            } else {
                Log.e("MW", "Error creating a fragment. Fragment null in loadFragmentIntoWhatsNewPage.");
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Loads the fragment for the choice only if a different class is shown, then shows the tab bar
     * for every choice except "view_content", which hides it. The choice must be non-null here,
     * since equalsIgnoreCase is called on it.
     */
    public void navigateTo(String navigationChoice) {
        Class fragmentToLoadClass = determineFragmentClass(navigationChoice);
        loadFragment(fragmentToLoadClass, false);
        if (navigationChoice.equalsIgnoreCase("view_content")) {
            this.setTabsVisible(false);
        } else {
            this.setTabsVisible(true);
        }
    }

    /**
     * Same as navigateTo except that a fresh fragment instance is always created, even when the
     * displayed one has the same class.
     */
    public void forceNavigateTo(String navigationChoice) {
        Class fragmentToLoadClass = determineFragmentClass(navigationChoice);
        loadFragment(fragmentToLoadClass, true);
        if (navigationChoice.equalsIgnoreCase("view_content")) {
            this.setTabsVisible(false);
        } else {
            this.setTabsVisible(true);
        }
    }

    /**
     * Builds searches on a background thread from the cached settings copy plus the documents
     * stored locally for each search; it only acts while searches is still null and the settings
     * contain at least one search.
     */
    public class PrefetchSearchesTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            if (AppCache.getWhatsNewSettingsCopy() != null) {
                List<WhatsNewSearch> srchs = AppCache.getWhatsNewSettingsCopy().getSearches();
                if (srchs != null && srchs.size() > 0) {
                    if (searches == null) {
                        searches = new ArrayList<>();
                        ContentStreamDatabase contentStreamDatabase = ContentStreamDatabase.getInstance();
                        // Requires AppCache.company to be set, because its id scopes the document
                        // query below.
                        String companyId = AppCache.company.getId();
                        for (WhatsNewSearch wns : srchs) {
                            WhatsNewFullSearchModel fm = new WhatsNewFullSearchModel();
                            // The model keeps the IdEncoder-encoded id, while the database query
                            // receives that encoded id passed through HttpUtils.urlDecode.
                            String oneSearchId = IdEncoder.encode(wns.getSearchId());
                            fm.set(oneSearchId, wns.getSearchType(), wns.isPersonalizedHidden());
                            WhatsNewInfoType searchType = wns.getSearchType();
                            fm.setDocuments(contentStreamDatabase.getWhatsNewDocuments(HttpUtils.urlDecode(oneSearchId), searchType, companyId));
                            searches.add(fm);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Pager adapter whose pages are views already present in the layout, looked up by id, so the
     * count is the number of ids, five here.
     */
    public class NavPagerAdapter extends PagerAdapter {

        public int[] tabIds;

        public NavPagerAdapter(int[] tabIds, TabSelectionListener listener) {
            this.tabIds = tabIds;
        }

        @Override public int getCount() {
            return tabIds != null ? tabIds.length : 0;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the existing view with the id at this position; the pager then matches it in
         * isViewFromObject by identity, so the layout must contain a view for each id.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            int tabId = tabIds != null ? tabIds[position] : 0;
            View tabView = findViewById(tabId);
            return tabView;
        }
    }

    /**
     * Queues replacement of the first tab's container content. When the outgoing fragment is not
     * the setup placeholder, it is hidden and the incoming one slides in: from the end edge over
     * 150 ms for the search content fragment, otherwise from the bottom over 500 ms. Leaving the
     * setup placeholder uses no transition, and cur must be non-null, which loadFragment ensures.
     */
    public final void swapFragmentWithSlide(FragmentTransaction transaction, Fragment cur, Fragment fragment) {
        if (fragment != null) {
            Slide customTransition = new Slide();
            customTransition.setSlideEdge(Gravity.BOTTOM);

            if (cur.getClass() != WhatsNewSetupFragment.class) {

                if (cur.isAdded()) {
                    transaction.hide(cur);
                }

                if (fragment.getClass() == WhatsNewSearchContentFragment.class) {
                    customTransition.setSlideEdge(Gravity.END);
                    customTransition.setDuration(150);
                } else {
                    customTransition.setDuration(500);
                }
                fragment.setEnterTransition(customTransition);
            }
            int id = tabIds[0];
            transaction.replace(id, fragment, null);
        }
    }

    /**
     * GONE rather than INVISIBLE gives the bar's space to the content; before onCreate finds
     * tabLayout nothing happens.
     */
    public final void setTabsVisible(boolean shouldShow) {
        if (this.tabLayout != null) {
            if (shouldShow) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the stored documents of one search for the current company, matching its type's
     * category, its id passed through IdEncoder.encode and the company id as bound parameters,
     * then clears the in-memory document list to match.
     */
    @Override public void addSelected(WhatsNewFullSearchModel binding) {
        ContentStreamDatabase contentStreamDatabase = ContentStreamDatabase.getInstance();
        String companyId = AppCache.company.getId();
        String encodedSearchId = binding.getSearchId();
        String searchId = IdEncoder.encode(encodedSearchId);
        InfoType searchType = binding.getSearchType();
        SQLiteDatabase db = contentStreamDatabase.getWritableDatabase();
        String sql = String.format(
                "DELETE FROM %s WHERE %s = ? AND %s = ? AND %s = ?",
                "whatsnewdocument",
                "sourcetype",
                "sourceid",
                "companyid"
        );
        db.execSQL(sql, new Object[]{searchType.category, searchId, companyId});
        binding.setDocuments(null);
    }

    /**
     * Marks a return from another screen for four request codes so onResume can reset its flags;
     * any other code leaves the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 3000: {
                returnedFromActivity = true;
                if (result != null) {
                    result.getStringExtra("PARAM_VIDEO_ID");
                }
                break;
            }
            case 3001:
            case 3003:
            case 3004:
                returnedFromActivity = true;
                break;
        }
    }

    /**
     * On the first tab, back is passed to the search content fragment when that is the fragment
     * recorded in the tab's TabInfo, so it can handle its own navigation; every other case uses
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        int selectedTabPosition = tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
        if (selectedTabPosition == 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(selectedTabPosition);
            TabInfo info = (TabInfo) tab.getTag();
            if (info != null && info.fragment instanceof WhatsNewSearchContentFragment) {
                ((WhatsNewSearchContentFragment) info.fragment).handleBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tag attached to each tab, holding its container id, its active and inactive icons and the
     * fragment it currently shows; loadFragment overwrites fragment for the first tab.
     */
    public class TabInfo {
        public int tabId;
        public Drawable icon;
        public Fragment fragment;
        public Drawable inactiveIcon;

        public TabInfo(Drawable icon, Drawable inactiveIcon, String cfs, Fragment fragment, int tabId) {
            this.icon = icon;
            this.inactiveIcon = inactiveIcon;
            this.fragment = fragment;
            this.tabId = tabId;
        }
    }

    /**
     * Reads launch extras, inflates the layout, creates the shared model, builds five tabs with
     * one fragment committed into each container, wires tabs and pager together, selects
     * startupTab, stores any dashboard deep link, and finally starts the settings fetch.
     * setContentView must precede the findViewById calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        NavPagerAdapter navAdapter = new NavPagerAdapter(tabIds, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.startupTab = extras.getInt("startup_tab");
            String errTitle = extras.getString("error_title_popup");
            String errMsg = extras.getString("error_msg_popup");
            // The alert is shown only when both title and message are non-empty.
            if ((errMsg != null && !errMsg.isEmpty()) && ((errTitle != null && !errTitle.isEmpty()))) {
                GuiHelper.showSimpleAlert(this, errTitle, errMsg);
            }
        }

        try {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE);
        } catch(Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_tabbed_nav);

        contentViewModel = new WhatsNewAllContentViewModel();
        contentViewModel.setDisplayHeader(true);

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        viewPager = (LockableViewPager)findViewById(R.id.tabbed_nav_container);
        // With swiping locked, the page changes only through tab selection.
        viewPager.setSwipeLocked(true);
        // An offscreen limit of count − 1 = 4 keeps all five pages alive, so switching tabs never
        // destroys a tab's view.
        viewPager.setOffscreenPageLimit(navAdapter.getCount() - 1);
        viewPager.setAdapter(navAdapter);

        TabInfo whatsNewTab = new TabInfo(getDrawable(R.drawable.nav_whatsnew_active), getDrawable(R.drawable.nav_whatsnew_inactive), getString(R.string.tab_one_whats_new), new WhatsNewSetupFragment(), tabIds[0]);
        TabInfo dashboards = new TabInfo(getDrawable(R.drawable.nav_dashboards_active), getDrawable(R.drawable.nav_dashboards_inactive), getString(R.string.analyze), new DashboardListFragment(), tabIds[1]);
        TabInfo explore = new TabInfo(getDrawable(R.drawable.nav_explore_active), getDrawable(R.drawable.nav_explore_inactive), "explore_tab", new ExploreFragment(), tabIds[2]);
        TabInfo inbox = new TabInfo(getDrawable(R.drawable.nav_inbox_active), getDrawable(R.drawable.nav_inbox_inactive), getString(R.string.navigation_item__inbox), new MonitorFragment(), tabIds[3]);
        TabInfo settings = new TabInfo(getDrawable(R.drawable.nav_settings_active), getDrawable(R.drawable.nav_settings_inactive), getString(R.string.navigation_item__settings), new SettingsFragment(), tabIds[4]);

        if (tabLayout != null) {

            // Only the first tab starts with its active icon; the other four start with their
            // inactive icons.
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setIcon(whatsNewTab.icon);
            newTab.setTag(whatsNewTab);
            tabLayout.addTab(newTab);

            newTab = tabLayout.newTab();
            newTab.setIcon(dashboards.inactiveIcon);
            newTab.setTag(dashboards);
            tabLayout.addTab(newTab);

            newTab = tabLayout.newTab();
            newTab.setIcon(explore.inactiveIcon);
            newTab.setTag(explore);
            tabLayout.addTab(newTab);

            newTab = tabLayout.newTab();
            newTab.setIcon(inbox.inactiveIcon);
            newTab.setTag(inbox);
            tabLayout.addTab(newTab);

            newTab = tabLayout.newTab();
            newTab.setIcon(settings.inactiveIcon);
            newTab.setTag(settings);
            tabLayout.addTab(newTab);

            // Each fragment is added to its own container in a separate transaction, removing any
            // fragment already there, such as one restored from saved state by super.onCreate. The
            // loop stops at the first tab lacking a tag.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    break;
                }

                TabInfo info = (TabInfo) tab.getTag();
                if (info == null) {
                    break;
                }

                int id = info.tabId;

                Fragment fragment = info.fragment;

                if (fragment != null) {

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // a fragment may already sit in the tab container
                    Fragment current = getSupportFragmentManager().findFragmentById(id);
                    if (current != null) {
                        transaction.remove(current);
                    }

                    transaction.add(id, fragment);
                    transaction.addToBackStack(null);

                    transaction.commit();
                } else {
                    Log.e("MW", "Error loading tab.");
                }
            }

            // The two stock listeners keep the selected tab and the pager page in step in both
            // directions, while TabSelectionListener is registered alongside them.
            tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

            // Moves both the indicator and the pager to startupTab, which has to be a valid
            // position, 0 to 4.
            tabLayout.setScrollPosition(startupTab, 0, true, true);
            viewPager.setCurrentItem(startupTab);
        }

        if (tabLayout != null && AppCache.personalizationResult == ConstantsHelper.PersonalizationResult.PERSONALIZATION_FAILED) {
            GuiHelper.makeSnackbarWithAction(this.tabLayout, R.string.personalization_error, 0, 3, 0, null).show();
        }

        // check for deeplink to dashboard
        if (AppCache.userSession != null) {
            // The session is cleared after reading so the deep link is handled once; its subpath
            // waits in pendingDashboardId until onResume sees the dashboards tab.
            if (AppCache.userSession instanceof UrlDeepLink) {
                pendingDashboardId = ((UrlDeepLink) AppCache.userSession).sharableSubpath;
            }
            AppCache.userSession = null;
        }

        // Starts the what's new flow; it submits nothing if a request is already pending.
        setLoading(false);
    }

    /**
     * Cancels any pending request before teardown; a cancelled settings request is then recognised
     * in onRequestFailure through isCanceled and simply cleared.
     */
    @Override
    public void onDestroy() {

        // cancel outgoing requests if still pending
        if (settingsRequest != null) {
            settingsRequest.cancelRequest();
        }
        if (contentRequest != null) {
            contentRequest.cancelRequest();
        }
        if (saveSettingsRequest != null) {
            saveSettingsRequest.cancelRequest();
        }

        super.onDestroy();
    }

    /**
     * Routes failures by request name. A settings 404 shows the settings error when cached
     * settings are valid and the setup screen otherwise; any other settings failure proceeds to
     * the content fetch when cached settings are valid and shows the settings error otherwise.
     * Names not handled here go to the superclass.
     */
    @Override
    public void onRequestFailure(String requestName, Object feedback) {
        if (requestName.equalsIgnoreCase("Get Whats New Settings")) {

            if (settingsRequest.isCanceled()) {
                settingsRequest = null;
                return;
            }

            if (settingsRequest.getResponseCode() == 404) {
                if (AppCache.isWhatsNewValid()){
                    contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_settings);
                    settingsRequest = null;
                    navigateTo("error_setup");
                } else {
                    settingsRequest = null;
                    navigateTo("setup");
                }
            } else {
                if (AppCache.isWhatsNewValid()) {
                    // Must be cleared before showEmpty, which returns early while settingsRequest
                    // is non-null.
                    settingsRequest = null;
                    showEmpty();
                } else {
                    contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_settings);
                    settingsRequest = null;
                    navigateTo("error");
                }
            }
            settingsRequest = null;
        } else if (requestName.equalsIgnoreCase("Get Whats New Content")) {
            if (contentRequest == null) {
                return;
            }

            if (contentRequest.getResponseCode() == 404) {
                AppCache.setWhatsNewSettings(null);
                contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_settings);
                navigateTo("error_setup");
            } else if (contentRequest.getResponseCode() == 500) {
                contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_content);
                navigateTo("error");
            } else {
                contentViewModel.setErrorMessageResourceId(R.string.error_getting_whats_new_content);
                navigateTo("error");
            }
            contentRequest = null;
            return;
        } else {
            super.onRequestFailure(requestName, feedback);
        }
    }

    /**
     * Caches the settings, then branches on AppCache.isWhatsNewValid. Invalid settings with an
     * invalid type are saved once with type "all", and that save's success calls back into this
     * method. Invalid settings with a valid type go to setup. Valid settings show the migration
     * fragment with tabs hidden until its assistant is seen, and otherwise fetch content. settings
     * must be non-null on the first branch.
     */
    public final void handleSettings(WhatsNewSettings settings) {
        AppCache.setWhatsNewSettings(settings);
        if (!AppCache.isWhatsNewValid()) {
            if (!settings.isValidType()) {
                // we have an old setting, but do not have a valid value. Set the value to ALL.
                if (saveSettingsRequest == null) {
                    settings.setType("all");
                    saveSettingsRequest = new SaveWhatsNewSettingsRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1", settings);
                    saveSettingsRequest.submit();
                }
            } else {
                // mark the migration assistant as seen; it is not shown on the setup screen
                AssistantManager manager = AssistantManager.instance;

                if (!manager.hasSeen("whatsNewMigrationVerTwoAssistant")) {
                    manager.recordView("whatsNewMigrationVerTwoAssistant");
                }

                navigateTo("setup");
            }
        } else {
            // validate do we need to warn about migration
            AssistantManager manager = AssistantManager.instance;

            if (!manager.hasSeen("whatsNewMigrationVerTwoAssistant")) {

                loadFragment(WhatsNewMigrationFragment.class, false);
                this.setTabsVisible(false);

            } else {
                showEmpty();
            }
        }
    }

    /**
     * Each branch requires its request field to be non-null, so a response whose request was
     * already cleared goes to the superclass instead.
     */
    @Override
    public void onRequestSuccess(String requestName, Object result) {

        if (settingsRequest != null && requestName.equalsIgnoreCase("Get Whats New Settings")) {

            WhatsNewSettings settings = settingsRequest.getDeserializedResponse().getSettings();
            // Cleared before handleSettings, because its showEmpty path returns early while any
            // settings or content request is still marked pending.
            settingsRequest = null;

            handleSettings(settings);

        } else if (saveSettingsRequest != null && requestName.equalsIgnoreCase("Save Whats New Settings")) {

            WhatsNewSettings settings = saveSettingsRequest.getSettings();
            saveSettingsRequest = null;

            handleSettings(settings);

        } else if (contentRequest != null && requestName.equalsIgnoreCase("Get Whats New Content")) {
            if (contentRequest.getDeserializedResponse() != null) {

                // The server timestamp is scaled by 1000, so a value of 1,000 is stored as
                // 1,000,000, under a key suffixed with the company id in a preferences file.
                long lastServerDocTimeStamp = ((long)contentRequest.getDeserializedResponse().getTimestamp()) * 1000;
                if (AppCache.company == null) {
                    Log.e("MW PreferencesHelper", "setWhatsNewLastServerDocTimeForCompany failed on null getCompany");
                } else {
                    SharedPreferences.Editor editor = AppApplication.context.getSharedPreferences("mw_wn_times_will_be_cleared_on_logout", 0).edit();
                    editor.putLong("WHATS_NEW_LAST_SERVER_DOC_TIME_STAMP_" + AppCache.company.getCompanyId(), lastServerDocTimeStamp);
                    editor.apply();
                }

                // The response's list replaces searches entirely, discarding any list built
                // earlier by PrefetchSearchesTask.
                searches = (ArrayList<WhatsNewFullSearchModel>)((GetWhatsNewContentResponse)contentRequest.getDeserializedResponse()).getSearches();


                if (searches != null && searches.size() > 0) {
                    newDocSearches.clear();
                    // fill in missing search names from the cached feeds and searches
                    for (WhatsNewSearch srch : searches) {

                        if (srch instanceof WhatsNewFullSearchModel) {

                            String searchName = ((WhatsNewFullSearchModel) srch).getSearchName();

                            if (searchName == null || searchName.isEmpty()) {

                                // Searches of the "rss" category take their name from a cached
                                // feed; every other category uses a cached saved search.
                                if ("rss".equals(srch.getSearchType().category)) {
                                    RssFeed feed = AppCache.getRssFeedById(srch.getSearchId());
                                    if (feed != null) {
                                        ((WhatsNewFullSearchModel) srch).setSearchName(feed.getName());
                                    }
                                } else {
                                    Search search = AppCache.getSearchById(srch.getSearchId());
                                    if (search != null) {
                                        ((WhatsNewFullSearchModel) srch).setSearchName(search.getName());
                                    }
                                }
                            }
                        }
                    }

                    // Searches still unnamed after the lookup are dropped, so every remaining
                    // search has a name; removing through the iterator avoids a
                    // ConcurrentModificationException.
                    ListIterator<WhatsNewFullSearchModel> iter = searches.listIterator();

                    while (iter.hasNext()) {
                        WhatsNewFullSearchModel srch = iter.next();

                        if (srch.getSearchName() == null || srch.getSearchName().isEmpty()) {
                            iter.remove();
                        }
                    }

                    // Builds the new-document list from the filtered searches and shows the
                    // summary.
                    clearSelection();
                } else {
                    // go back to the setup...
                    navigateTo("setup");
                }
            } else {
                Log.e("TabActivity", "mWhatsNewContentRequest deserialized payload null");
                navigateTo("setup");
            }
            contentRequest = null;
        } else {
            super.onRequestSuccess(requestName, result);
        }
    }

    /**
     * Records the selected tab's analytics name under key 1. On the first tab it resets the return
     * and dirty flags; on the dashboards tab it refreshes the list when a deep link is pending or
     * the list is blank, then opens the pending shared dashboard once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tabLayout != null) {
            String navChoice = getNavChoiceForTab(tabLayout.getSelectedTabPosition());
            if (navChoice != null) {
                AnalyticsTracker.tabNames.put(1, navChoice);
            }

            if (tabLayout.getSelectedTabPosition() == 0) {
                if (returnedFromActivity || AppCache.dirty) {
                    returnedFromActivity = false;
                    AppCache.dirty = false;
                }
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                TabLayout.Tab g = tabLayout.getTabAt(1);

                if (g != null) {
                    TabInfo info = (TabInfo) g.getTag();
                    if (info != null && info.fragment instanceof DashboardListFragment) {
                        DashboardListFragment f = (DashboardListFragment)info.fragment;

                        if (pendingDashboardId != null || f.showingBlank()) {
                            f.refresh();
                        }

                        if (pendingDashboardId != null) {
                            f.deeplinkLoadShareableDashboard(pendingDashboardId);
                            pendingDashboardId = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Analytics name per tab position; any other position, such as -1 when no tab is selected,
     * yields null.
     */
    public final String getNavChoiceForTab(int position) {
        switch (position) {
            case 0:
                return "wn_tab";
            case 1:
                return "dash_tab";
            case 2:
                return "explore_tab";
            case 3:
                return "inbox_tab";
            case 4:
                return "settings_tab";
            default:
        }
        return null;
    }

    /**
     * Each field is non-null only while its request is pending; setLoading and showEmpty test
     * these before submitting, and every response handler nulls its own.
     */
    public GetWhatsNewSettingsRequest settingsRequest = null;
    public SaveWhatsNewSettingsRequest saveSettingsRequest = null;
    public GetWhatsNewContentRequest contentRequest = null;

    @Override
    public ArrayList<WhatsNewFullSearchModel> getItems() {
        // Recreates the list if it has become null, so callers never receive null.
        return newDocSearches != null ? newDocSearches : (newDocSearches = new ArrayList<WhatsNewFullSearchModel>());
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // Returns the value just assigned, the same flag that isSelectionMode reports.
        return whatsNewEnabled = enabled;
    }

    @Override public ArrayList<WhatsNewFullSearchModel> getSelected() {
        // Returns the full search list, which is null until content or the prefetch task has
        // filled it.
        return searches;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
