/*
 * Before each test, setUp signs in, keeps the home intent the launcher started and runs openTab.
 * openTab builds TabbedNavActivity, selects tab 2 and takes the ExploreFragment from that tab's
 * tag. The helpers chain: type enters a term in the search dialog, search also taps a channel in
 * the counts row and waits for the summary, and chartsShow waits for the chart pages. Almost every
 * step finishes asynchronously, so the tests poll with StreamSession.await and move the paused
 * main looper on for snackbars and dialogs. Calling openTab again builds a fresh home screen that
 * picks up what the server stored.
 */
package app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.explore_filters_module.ExploreFiltersActivity;
import com.obmebex.mobile.model.RecentSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.explore3.ExploreFragment;
import app.gui.AuthPreferences;
import app.gui.DateHelper;
import broadcast.BroadcastFragment;
import volumechart.VolumeChartFragment;

/** The explore tab of the home screen, after Ana signs in through the launcher's form. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTabTest {
    StreamSession session;
    Intent homeIntent;
    /**
     * Replaced on every openTab call, as are tab and homeIntent after a restart.
     */
    TabbedNavActivity home;
    ExploreFragment tab;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
        homeIntent = session.signIn();
        openTab();
    }

    /** Opens the home screen the launcher started and taps the explore tab; it has its sources. */
    void openTab() throws Exception {
        home = Robolectric.buildActivity(TabbedNavActivity.class, homeIntent).setup().get();
        // Position 2 is the explore tab; its fragment is read from the TabInfo stored in the tab's
        // tag.
        home.tabLayout.getTabAt(2).select();
        tab = (ExploreFragment) ((TabbedNavActivity.TabInfo) home.tabLayout.getTabAt(2).getTag()).fragment;
        // Later helpers read exploreFilter and its news source, so the tab counts as ready only
        // when both are loaded.
        assertTrue(StreamSession.await(() -> tab.presenter != null && tab.presenter.exploreFilter != null
                && tab.presenter.exploreFilter.newsSource != null));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Taps the search box and enters a term with the keyboard's "next" key. */
    ExploreSearchPresenter type(String term) throws InterruptedException {
        // A dialog that is already open is reused, so consecutive calls add terms to the same
        // search.
        if (tab.searchDialog == null) tab.getView().findViewById(R.id.searchBox).performClick();
        ExploreSearchPresenter search = tab.searchDialog;
        // A dialog opened with the last search's terms shows their counts first.
        assertTrue(StreamSession.await(() -> search.pills.isEmpty() || search.adapter.docCounts != null));
        search.searchInput.setText(term);
        // Sends the keyboard's "next" action on the input, the way the keyboard submits a term.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        return search;
    }

    /** Taps a row of a list, bound as the list binds it. */
    static void tap(RecyclerView list, int position, int id) {
        // Creates and binds a fresh holder for the position instead of finding one on screen, so
        // rows that were never laid out can be tapped too. An id of 0 clicks the row's root view.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View target = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        target.performClick();
    }

    /**
     * Returns the volume of the first count entry of this type, or 0 if there is none; docCounts
     * must already be loaded.
     */
    static long count(ExploreAdapter adapter, String type) {
        for (ExploreDocCount c : adapter.docCounts)
            if (c.getType().equals(type)) return c.getVolume();
        return 0;
    }

    /** Searches a term in the channel of a row of the counts and waits for the summary. */
    ExploreSearchPresenter search(String term, int row) throws Exception {
        ExploreSearchPresenter search = type(term);
        assertTrue(StreamSession.await(() -> search.adapter.docCounts != null && !search.adapter.loading));
        // `row` is a view id inside the counts row, such as R.id.all or R.id.news, and picks the
        // channel.
        tap(search.recyclerView, search.adapter.findDocCountsPosition(), row);
        // The summary counts as ready once it holds at least one non-social document row.
        assertTrue(StreamSession.await(() -> tab.summaryAdapter != null
                && tab.summaryAdapter.rowTypes.contains(ExploreAdapter2.ItemType.NONSOCIAL_DOC_ITEM)));
        return search;
    }

    /** Waits until the summary's volume page shows this news volume and the sentiment page its chart. */
    boolean chartsShow(long news) throws InterruptedException {
        return StreamSession.await(() -> {
            ExploreAdapter2 summary = tab.summaryAdapter;
            // The inner views attach later, so the condition stays false until both exist. The
            // newsIndex check guards the get below.
            if (summary.volumeInteractor == null || summary.broadcastRouter.view == null) return false;
            VolumeChartFragment volume = (VolumeChartFragment) summary.volumeInteractor.view;
            BroadcastFragment sentiment = summary.broadcastRouter.view;
            return volume.adapter != null && volume.adapter.chartData != null && volume.newsIndex >= 0
                    && volume.adapter.chartData.get(volume.newsIndex).getAggregateData() == news
                    && sentiment.adapter != null && sentiment.adapter.chartData != null;
        });
    }

    @Test
    public void searchesInARowShowCountsSummaryAndCharts() throws Exception {
        // Each search adds a term and takes another channel row than the one before: a new search.
        String[] terms = {"Acme", "story", "kettle"};
        // Every row differs from the one before it, so each pass starts a new search instead of
        // refining the last one.
        int[] rows = {R.id.all, R.id.news, R.id.all};
        for (int i = 0; i < terms.length; i++) {
            ExploreSearchPresenter search = search(terms[i], rows[i]);
            long news = count(search.adapter, "news");
            assertTrue(news > 0);
            // The All count is the sum of the three channel counts.
            assertEquals(news + count(search.adapter, "social") + count(search.adapter, "broadcast"), search.adapter.allCount);
            assertFalse(tab.searchDialog != null && tab.searchDialog.pillBox.isShowing());
            ExploreAdapter2 summary = tab.summaryAdapter;
            assertTrue(summary.rowTypes.contains(ExploreAdapter2.ItemType.NEWS_HEADER));
            int first = summary.rowTypes.indexOf(ExploreAdapter2.ItemType.NONSOCIAL_DOC_ITEM);
            // The terms accumulate, so every search still includes the first term and the top
            // result's title contains it.
            assertTrue(summary.getItem(first).document.getTitleString().contains("Acme"));
            // The chart pager's pages: volume per type, sentiment and the top sources.
            assertTrue("charts of search " + (i + 1), chartsShow(news));
            // The top-sources page also finishes loading after the charts, so it gets its own
            // wait.
            assertTrue(StreamSession.await(() -> summary.chartRouter.presenter.newsTitles.contains("Daily Ledger")));
        }
    }

    /** The volume page's points of a channel (its series' position), one per day of the last 7 days. */
    List<Entry> points(VolumeChartFragment volume, int index) {
        return volume.adapter.chartData.get(index).getChartData();
    }

    @Test
    public void volumePointsSitUnderTheirDaysAndBroadcastFollowsTheFilters() throws Exception {
        assertTrue(chartsShow(count(search("Acme", R.id.all).adapter, "news")));
        VolumeChartFragment volume = (VolumeChartFragment) tab.summaryAdapter.volumeInteractor.view;
        // All three series have one point for each of the 7 days.
        for (int i = 0; i < 3; i++) assertEquals(7, points(volume, i).size());
        // Six days ago only news has an Acme document; social and broadcast count zero there.
        assertEquals(1f, points(volume, volume.newsIndex).get(0).getY(), 0f);
        assertEquals(0f, points(volume, volume.socialIndex).get(0).getY(), 0f);
        assertEquals(0f, points(volume, volume.broadcastIndex).get(0).getY(), 0f);
        // The drawn chart's x labels name each point's day; its value labels are plain numbers.
        XAxis x = volume.adapter.lineChart.getXAxis();
        for (int k = 0; k < x.mEntries.length; k++)
            assertEquals(DateHelper.formatMonthDay(DateHelper.minusDays(new Date(), 6 - (int) x.mEntries[k])), x.getFormattedLabel(k));
        YAxis y = volume.adapter.lineChart.getAxisLeft();
        // Value labels are whole numbers or have one decimal digit, for example "2" or "2.5".
        for (int k = 0; k < y.mEntries.length; k++) assertTrue(y.getFormattedLabel(k), y.getFormattedLabel(k).matches("\\d+(\\.\\d)?"));
        // Three broadcast documents before the filter change; after radio is switched off, two
        // remain, so exactly one of them is radio.
        assertEquals(3, volume.adapter.chartData.get(volume.broadcastIndex).getAggregateData(), 0);

        // TV only: the radio segment leaves the broadcast results.
        tab.getView().findViewById(R.id.filterButton).performClick();
        // The filters screen is started for a result from the home activity; the test builds it
        // from the recorded intent.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        ExploreFiltersActivity filters = Robolectric.buildActivity(ExploreFiltersActivity.class, started).setup().get();
        Switch radio = filters.findViewById(R.id.radio);
        // Radio is on by default once the screen has loaded its state, which the test waits for.
        assertTrue(StreamSession.await(radio::isChecked));
        radio.performClick();
        filters.findViewById(R.id.saveButton).performClick();
        assertTrue(StreamSession.await(filters::isFinishing));
        // Robolectric does not deliver results between activities, so the filters screen's result
        // is handed to home by hand.
        shadowOf(home).receiveResult(started, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertTrue(StreamSession.await(() -> {
            VolumeChartFragment shown = (VolumeChartFragment) tab.summaryAdapter.volumeInteractor.view;
            return shown != null && shown.adapter.chartData != null && shown.broadcastIndex >= 0
                    && shown.adapter.chartData.get(shown.broadcastIndex).getAggregateData() == 2;
        }));
    }

    @Test
    public void showAllListsPagesAndSortsByReach() throws Exception {
        // The 90-day range supplies enough "story" documents for a second page.
        tab.onDateRangeSelected(new DateRangeFilter(DateRangeType.LAST_90_DAYS));
        search("story", R.id.all);
        RecyclerView summaryList = tab.getView().findViewById(R.id.summary_recyclerview);
        tap(summaryList, tab.summaryAdapter.rowTypes.indexOf(ExploreAdapter2.ItemType.NEWS_BUTTON), R.id.btn);
        // pageCount reaches 26 while the first page holds 25 documents, so one more document is
        // left to fetch.
        assertTrue(StreamSession.await(() -> tab.docStreamAdapter != null && tab.docStreamAdapter.pageCount == 26));
        assertEquals(25, tab.docStreamAdapter.documents.size());
        assertEquals(View.VISIBLE, tab.docStreamView.getVisibility());
        assertEquals(View.GONE, summaryList.getVisibility());
        // Scrolling to the end of the first page asks for the rest.
        RecyclerView stream = tab.docStreamView;
        stream.smoothScrollToPosition(tab.docStreamAdapter.getItemCount() - 1);
        // The main looper is paused, so it is moved on two seconds to run the scroll and its
        // paging callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Paging is done when the 26th document has arrived and the paging row is gone.
        assertTrue(StreamSession.await(() -> tab.docStreamAdapter.documents.size() == 26
                && !tab.docStreamAdapter.rowTypes.contains(ExploreDocumentsAdapter.ItemType.PAGING_STATE)));

        // Row 0 holds the reach sort control. Sorting reloads from the first page, which is why
        // the list goes back to 25 documents.
        tap(stream, 0, R.id.reach);
        assertTrue(StreamSession.await(() -> tab.docStreamAdapter.documents.size() == 25));
        assertEquals("Acme reports record quarter", tab.docStreamAdapter.documents.get(0).getTitleString());
    }

    @Test
    public void searchesAreOfferedAgainAfterTheAppStartsAgain() throws Exception {
        // The first search's news volume is kept to compare against the chart after the restart.
        long news = count(search("Acme", R.id.all).adapter, "news");
        search("story", R.id.news);
        // The next start of the app: the Application restores the stored session, the launcher
        // runs the start-up again and opens the home screen.
        AppCache.clearSession(true);
        AuthPreferences.loadAuthState();
        Robolectric.buildActivity(AuthenticationMediatorActivity.class).setup();
        // The launcher's start-up ends by starting the home screen, which becomes the new
        // homeIntent.
        homeIntent = StreamSession.nextStarted(20000);
        openTab();
        RecyclerView recent = tab.getView().findViewById(R.id.recent_searches_recyclerview);
        // There are two searches but three rows. Adapter row 2 is recentSearches index 1, so the
        // list sits one row below the adapter.
        assertTrue(StreamSession.await(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 3));
        RecentSearch kept = ((RecentSearchesAdapter) recent.getAdapter()).recentSearches.get(1);
        assertEquals(Arrays.asList("Acme"), kept.getSearchTerms());
        tap(recent, 2, 0);
        assertTrue(StreamSession.await(() -> tab.summaryAdapter != null
                && tab.summaryAdapter.rowTypes.contains(ExploreAdapter2.ItemType.NONSOCIAL_DOC_ITEM)));
        assertEquals(Arrays.asList("Acme"), tab.presenter.exploreFilter.keywords);
        // The restored search shows the same news volume as before the restart.
        assertTrue(chartsShow(news));
    }

    @Test
    public void alertSubscriptionIsCreatedReplacedListedAndDeleted() throws Exception {
        search("Acme", R.id.all);
        RecyclerView summaryList = tab.getView().findViewById(R.id.summary_recyclerview);
        // The notify link on summary row 0 opens the dialog for choosing the alert time.
        tap(summaryList, 0, R.id.notify_me_underlined);
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        times.findViewById(R.id.timeButton2).performClick();
        times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's dismissal, which shows the undo snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        // The subscription is sent when the undo snackbar goes away.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.snackbar_anchor).getVisibility());
        // Kept as a reference; the later waits rely on the server changing this same array in
        // place.
        JsonArray stored = session.server.data.getAsJsonArray("exploreAlertSubscriptions");
        // Moves time on 5 s so the snackbar times out and the subscription is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(StreamSession.await(() -> stored.size() == 1));
        JsonObject subscription = stored.get(0).getAsJsonObject();
        assertEquals("[\"Acme\"]", subscription.get("keywords").toString());
        // Integer division by 3,600,000 ms truncates, so six hours minus a few seconds gives 5;
        // that is why 5 and 6 are both accepted.
        long hours = (subscription.get("expires").getAsLong() - System.currentTimeMillis()) / 3600000;
        assertTrue(hours >= 5 && hours <= 6);

        // With an alert listed, a new one asks to replace it and takes its place (one hour).
        openTab();
        // A freshly built tab loads its alerts; one listed alert is what makes the next request
        // ask to replace it.
        assertTrue(StreamSession.await(() -> tab.notificationCount == 1));
        search("Acme", R.id.news);
        tap(tab.getView().findViewById(R.id.summary_recyclerview), 0, R.id.notify_me_underlined);
        Button replace = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.replace), replace.getText().toString());
        replace.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The size stays 1 but the element is a new object, so the old alert was replaced rather
        // than joined by a second one.
        assertTrue(StreamSession.await(() -> stored.size() == 1 && stored.get(0) != subscription));
        // The replacement comes from the search run in the news channel.
        assertEquals("news", stored.get(0).getAsJsonObject().get("type").getAsString());

        openTab();
        RecyclerView alerts = tab.getView().findViewById(R.id.notifications_recyclerview);
        assertTrue(StreamSession.await(() -> alerts.getAdapter() != null));
        NotificationsAdapter listed = (NotificationsAdapter) alerts.getAdapter();
        assertEquals(1, listed.notifications.size());
        // The alert is in the last adapter row; delete asks for a confirmation, which is given
        // next.
        int row = listed.getItemCount() - 1;
        tap(alerts, row, R.id.delete_notification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StreamSession.await(() -> stored.size() == 0));
    }

    @Test
    public void filtersScreenChangesTheCountAndReturns() throws Exception {
        search("Acme", R.id.all);
        tab.getView().findViewById(R.id.filterButton).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        ExploreFiltersActivity filters = Robolectric.buildActivity(ExploreFiltersActivity.class, started).setup().get();
        TextView count = filters.findViewById(R.id.docCount);
        // The count loads asynchronously; the test waits for "N documents" before reading N.
        assertTrue(StreamSession.await(() -> count.getText().toString().matches("\\d+ documents")));
        int before = Integer.parseInt(count.getText().toString().split(" ")[0]);

        // Languages: "all" off keeps the first language; then German only.
        filters.findViewById(R.id.language).performClick();
        // The language dialog is shown through the platform fragment manager, so pending
        // transactions are run before the dialog is read.
        filters.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog languages = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        languages.findViewById(R.id.toggle_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = languages.findViewById(R.id.explore_language_recyclerview);
        // Measuring and laying out at 800 px wide and at most 2000 px high makes the list create
        // its child rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, rows.getMeasuredHeight());
        // Skips the first child. A row is clicked only when its checked state differs from whether
        // it is German, so German alone ends up checked.
        for (int i = 1; i < rows.getChildCount(); i++) {
            CheckBox language = rows.getChildAt(i).findViewById(R.id.checkbox_left);
            if (language.isChecked() != language.getText().toString().equals("German")) language.performClick();
        }
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeping only German must lower the count below the value read first.
        assertTrue(StreamSession.await(() -> count.getText().toString().matches("\\d+ documents")
                && Integer.parseInt(count.getText().toString().split(" ")[0]) < before));

        // News: the custom source list.
        ((RadioGroup) filters.findViewById(R.id.newsGroup)).check(2);
        filters.findViewById(R.id.saveButton).performClick();
        assertTrue(StreamSession.await(filters::isFinishing));
        shadowOf(home).receiveResult(started, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // German is stored as the language code "de".
        assertTrue(StreamSession.await(() -> Arrays.asList("de").equals(tab.presenter.exploreFilter.getLanguages())));
        assertEquals(2, tab.presenter.exploreFilter.newsSource.getId());
        // The saved search keeps both edits when it is opened again from the recent list.
        openTab();
        RecyclerView recent = tab.getView().findViewById(R.id.recent_searches_recyclerview);
        assertTrue(StreamSession.await(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 1));
        // Row 1 reopens the search just saved, with its language and source edits restored.
        tap(recent, 1, 0);
        assertTrue(StreamSession.await(() -> Arrays.asList("de").equals(tab.presenter.exploreFilter.getLanguages())
                && tab.presenter.exploreFilter.newsSource.getId() == 2 && tab.presenter.exploreFilter.newsSource.isCustom()));
    }

    @Test
    public void refusedTermShowsItsMessage() throws Exception {
        // Every call reuses the same dialog. A refused term shows its toast, adds no pill and
        // leaves the input empty, as the final checks show.
        ExploreSearchPresenter search = type("NEAR");
        assertEquals(home.getString(R.string.error_boolean_characters), ShadowToast.getTextOfLatestToast());
        type("Acme*");
        assertEquals(home.getString(R.string.error_boolean_characters), ShadowToast.getTextOfLatestToast());
        type("x");
        assertEquals(home.getString(R.string.error_two_characters), ShadowToast.getTextOfLatestToast());
        assertTrue(search.pills.isEmpty());
        assertEquals("", search.searchInput.getText().toString());
    }
}
