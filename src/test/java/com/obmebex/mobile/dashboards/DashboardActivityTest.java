/*
 * Covers the dashboard screen. open() takes a seeded dashboard, parses it into
 * DashboardListDashboardEntity, standardizes it and serializes it into the same intent extra the
 * list's router uses, then builds DashboardActivity from that intent. Tests check which fragment
 * class each page in activity.fragments has, and poll with loaded() until chart data arrives from
 * the session's server. They read legend values through legendValue and then drive a date-range
 * change, a legend tap and the unsupported-widgets feedback button. Started intents are taken from
 * Robolectric shadows, and the filtered stream is built by hand to follow the tap through.
 */
package com.obmebex.mobile.dashboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.FilteredContentStreamActivity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListRouter;
import com.obmebex.mobile.dashboards.dashboard_module.DashboardActivity;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.contentstream.StreamSession;

import app.calvodex.CalvoDexFragment;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.volume.BarChartFragment;
import chart.widget.LineChartFragment;
import chart.widget.PieChartFragment;
import chart.widget.RefreshRecyclerFragment;
import dashboard.list.DashboardRouter;
import sentiment.widget.SentimentChartFragment;
import app.widget.volume.VolumeBarWidget;
import app.widgets.rallero.RalleRoBarChart;
import trending.widget.TrendingThemesWidget;

/** A dashboard shows a page per supported widget with data, and one page for the rest. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own session, stopped in tearDown.
        session = new StreamSession();
    }

    @After
    public void tearDown() throws Exception {
        session.stop();
    }

    /** Opens the dashboard the way the list's router does. */
    private DashboardActivity open(String dashboardId) {
        // standardize() runs before serializing, so the activity gets the entity in the form the
        // list's router sends.
        DashboardListDashboardEntity entity = new Gson().fromJson(dashboard(dashboardId), DashboardListDashboardEntity.class);
        entity.standardize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        intent.putExtra(DashboardListRouter.INTENT_EXTRA_DASHBOARD_ENTITY_JSON, new Gson().toJson(entity));
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** The seeded dashboard with this id, as the dashboards reply carries it. */
    private JsonObject dashboard(String id) {
        // A linear scan of the seeded dashboards array by "_id"; the method returns null when no
        // id matches.
        for (JsonElement e : session.server.data.getAsJsonArray("dashboards")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                // The copy keeps the seeded server data untouched while companyId is removed to
                // match the reply's shape.
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.remove("companyId");
                return copy;
            }
        }
        return null;
    }

    /**
     * The page must be a RefreshRecyclerFragment, so this is only used on chart pages. It returns
     * true once the adapter exists and its chartData is non-empty, which makes it usable as an
     * await condition.
     */
    private static boolean loaded(Fragment page) {
        RefreshRecyclerFragment widget = (RefreshRecyclerFragment) page;
        return widget.adapter != null && widget.adapter.chartData != null && !widget.adapter.chartData.isEmpty();
    }

    /**
     * Casts each legend row to LegendDataObject and returns the value of the first row whose key
     * matches, or null. A null would make the parseInt calls below throw.
     */
    private static String legendValue(RefreshRecyclerFragment page, String key) {
        for (Object row : page.adapter.legendData) {
            com.obmebex.mobile.widgets.entity.LegendDataObject legend = (com.obmebex.mobile.widgets.entity.LegendDataObject) row;
            if (key.equals(legend.getKey())) {
                return legend.getValue();
            }
        }
        return null;
    }

    @Test
    public void showsAPagePerWidgetWithDataAndReloadsForANewDateRange() throws Exception {
        DashboardActivity activity = open("db-1");
        List<Fragment> pages = activity.fragments;
        // db-1 gives five pages: four chart widgets and a last CalvoDexFragment page, and the dots
        // indicator has one dot per page.
        assertEquals(5, activity.pagerAdapter.getCount());
        assertTrue(pages.get(0) instanceof LineChartFragment);
        assertTrue(pages.get(1) instanceof SentimentChartFragment);
        assertTrue(pages.get(2) instanceof PieChartFragment);
        assertTrue(pages.get(3) instanceof BarChartFragment);
        assertTrue(pages.get(4) instanceof CalvoDexFragment);
        assertEquals(5, activity.dotsIndicator.dotCount);
        // Only the four chart pages are polled; the last page gets no data from the server.
        assertTrue("widget data never arrived", StreamSession.await(
                () -> loaded(pages.get(0)) && loaded(pages.get(1)) && loaded(pages.get(2)) && loaded(pages.get(3)), 20000));

        // Coverage volume per input over the last 7 days, counted by the server from its documents.
        RefreshRecyclerFragment volume = (RefreshRecyclerFragment) pages.get(0);
        // Both counts come from the 7-day default range: the first input must outnumber the
        // second, and the second must be non-zero.
        int acmeWeek = Integer.parseInt(legendValue(volume, "Acme brand"));
        int competitorWeek = Integer.parseInt(legendValue(volume, "Competitor watch"));
        assertTrue(acmeWeek > competitorWeek && competitorWeek > 0);

        // Another range goes to every widget, and each asks again: 30 days hold more documents.
        DashboardRouter router = (DashboardRouter) activity.presenter.getRouter();
        // volume and acmeWeek were captured before the change, so the await below sees the same
        // page reload and compares it with the old 7-day count.
        router.refreshWidgetsWithDateRange(new DateRangeFilter(DateRangeType.LAST_30_DAYS));
        assertTrue("the volume page did not reload", StreamSession.await(
                () -> Integer.parseInt(legendValue(volume, "Acme brand")) > acmeWeek, 20000));
        RefreshRecyclerFragment sentiment = (RefreshRecyclerFragment) pages.get(1);
        // The 7-day chart has fewer points, so a first series with more than 20 points marks the
        // 30-day reply.
        assertTrue("the sentiment page did not reload", StreamSession.await(
                () -> ((com.obmebex.mobile.widgets.entity.ChartDataObject<?>) sentiment.adapter.chartData.get(0)).getChartData().size() > 20, 20000));
    }

    @Test
    public void theOtherWidgetKindsGetTheirPages() throws Exception {
        // db-2 gives six pages: trending, volume bar, RalleRo bar, two line charts and the
        // unsupported-widgets page last, matching the six widgets that the list test counts for
        // db-2.
        DashboardActivity activity = open("db-2");
        List<Fragment> pages = activity.fragments;
        assertEquals(6, pages.size());
        assertTrue(pages.get(0) instanceof TrendingThemesWidget);
        assertTrue(pages.get(1) instanceof VolumeBarWidget);
        assertTrue(pages.get(2) instanceof RalleRoBarChart);
        assertTrue(pages.get(3) instanceof LineChartFragment);
        assertTrue(pages.get(4) instanceof LineChartFragment);
        assertTrue(pages.get(5) instanceof CalvoDexFragment);
    }

    @Test
    public void aLegendRowOpensTheFilteredStream() throws Exception {
        DashboardActivity activity = open("db-1");
        // Index 1 is the sentiment page of db-1, and its rows are only there once loaded() holds.
        RefreshRecyclerFragment sentiment = (RefreshRecyclerFragment) activity.fragments.get(1);
        assertTrue(StreamSession.await(() -> loaded(sentiment), 20000));

        RecyclerView list = sentiment.recyclerView;
        // Clicking the "Negative" legend row starts FilteredContentStreamActivity. The widget name
        // is the title, the row label is the subtitle, and the filter JSON's agents hold the
        // widget's search.
        StreamSession.rowWithText(list, "Negative").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilteredContentStreamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sentiment", started.getCharSequenceExtra("title").toString());
        assertEquals("Negative", started.getCharSequenceExtra("subtitle").toString());
        FilteredDocumentSearchParameters filter = FilteredDocumentSearchParameters.fromJsonString(
                started.getStringExtra("filtered_search_data"));
        assertEquals(List.of("s-101"), filter.getAgents());

        // The stream lists only the negative documents of the widget's 7 days, not all of its 14.
        FilteredContentStreamActivity stream = Robolectric.buildActivity(FilteredContentStreamActivity.class, started).setup().get();
        // The stream's source url is the search id. The await waits until the first page of
        // documents is no longer pending and at least one card is shown, and then exactly one card
        // must be listed.
        assertEquals("s-101", stream.fragment.docSource.url);
        assertTrue(StreamSession.await(() -> !stream.fragment.presenter.initialDocs2Pending
                && !StreamSession.cardIds(stream.fragment.adapter).isEmpty(), 20000));
        assertEquals(List.of("d-005"), StreamSession.cardIds(stream.fragment.adapter));
    }

    @Test
    public void unsupportedWidgetsPageListsThemAndSendsFeedback() throws Exception {
        DashboardActivity activity = open("db-1");
        CalvoDexFragment page = (CalvoDexFragment) activity.fragments.get(4);
        // The page lists each unsupported widget both by its title and by the string resource for
        // its kind.
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        assertNotNull(StreamSession.rowWithText(list, "Click heat map"));
        assertNotNull(StreamSession.rowWithText(list, activity.getString(R.string.heat_map)));

        // A handler for SENDTO mailto is registered before the click, so the package manager
        // reports an app that can take it.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        page.getView().findViewById(R.id.btn).performClick();
        // The button starts a chooser that wraps the email intent in EXTRA_INTENT; the test checks
        // its first recipient and that a subject is set.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mailhost.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNotEquals(null, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
