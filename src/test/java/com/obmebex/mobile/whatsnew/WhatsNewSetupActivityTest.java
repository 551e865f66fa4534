/*
 * Walks the What's New setup wizard page by page, then reads the saved settings back over HTTP.
 * The test reads the activity's pages list and view pager directly, and each page's next button
 * must advance the pager by one. The order page is reordered through its drag callback, and the
 * schedule page through its views and its time-set callback. The final check GETs the settings
 * with the cached auth token. layOut and get are package-visible so the tab test can reuse them.
 */
package com.obmebex.mobile.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import app.whatsnew.searches2.MostOftenSearchesFragment;
import app.whatsnew2.WhatsNewOrderFragment;
import whatsnew.setup2.WhatsNewSetupFragment;

/** The What's New setup wizard, started as the What's New tab's setup button starts it. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewSetupActivityTest {

    private StreamSession session;
    /**
     * Built fresh in setUp from an explicit intent, so each test starts on page 0.
     */
    private WhatsNewSetupActivity activity;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsNewSetupActivity.class);
        activity = Robolectric.buildActivity(WhatsNewSetupActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void wizardSavesSearchesOrderAndSchedule() throws Exception {
        // Page 0: the five most read searches and feeds (readerships of the stand-in).
        MostOftenSearchesFragment searches = (MostOftenSearchesFragment) activity.pages.get(0);
        // The page fills its sections after start, so the test waits for all five before moving
        // on.
        assertTrue("most often searches", StreamSession.await(() -> searches.sections.size() == 5));
        searches.getView().findViewById(R.id.next_button).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // Page 1: the same searches; the last is dragged to the top.
        WhatsNewOrderFragment order = (WhatsNewOrderFragment) activity.pages.get(1);
        assertTrue(StreamSession.await(() -> order.sections.size() == 5));
        List<String> expected = new ArrayList<>();
        for (SectionElement section : order.sections) {
            expected.add(section.getSearchId());
        }
        // Mirrors the drag below: the fifth id moves to the front, so a,b,c,d,e becomes e,a,b,c,d,
        // which is the order the saved settings must return.
        expected.add(0, expected.remove(4));
        RecyclerView list = order.recyclerView;
        // RecyclerView only has view holders for laid-out children, so without this the position
        // lookups below would return null.
        layOut(list);
        // onMove from position 4 to 0 reorders the list; clearView then ends the drag as a release
        // would.
        order.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(0));
        order.touchCallback.clearView(list, list.findViewHolderForAdapterPosition(0));
        order.getView().findViewById(R.id.next_button).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());

        // Page 2: allow reminders.
        activity.pages.get(2).getView().findViewById(R.id.allow_notifications_button).performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());

        // Page 3: Monday to Friday at 9:00 by default; add Saturday and a second time at 17:30.
        WhatsNewSetupFragment schedule = (WhatsNewSetupFragment) activity.pages.get(3);
        StreamSession.await(() -> true);
        schedule.dayChooser.saturdayButton.performClick();
        schedule.secondNotificationSwitch.performClick();
        schedule.time2Button.performClick();
        // Called directly rather than through a picker dialog, after the tap on the second time
        // button, so the second saved time becomes 17:30.
        schedule.onTimeSet(null, 17, 30, 0);
        assertEquals(View.VISIBLE, schedule.secondNotificationView.getVisibility());
        schedule.nextButton.performClick();

        // The settings are only read back once the pager has reached page 4.
        assertTrue("saved", StreamSession.await(() -> activity.viewPager.getCurrentItem() == 4));

        // A GET of the settings returns what the wizard chose.
        JsonObject saved = get("/mobile-bff/whatsnew/v1/settings");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : saved.getAsJsonArray("searchList")) {
            ids.add(e.getAsJsonObject().get("searchId").getAsString());
        }
        // The saved search order must equal the dragged order computed above, not the order page 0
        // loaded.
        assertEquals(expected, ids);
        assertTrue(saved.get("reminder").getAsBoolean());
        JsonObject days = saved.getAsJsonObject("schedule").getAsJsonObject("dayOfWeek");
        assertTrue(days.get("mon").getAsBoolean());
        assertTrue(days.get("sat").getAsBoolean());
        // Sunday was neither a default day nor added, so it stays false.
        assertTrue(!days.get("sun").getAsBoolean());
        JsonArray times = saved.getAsJsonObject("schedule").getAsJsonArray("times");
        assertEquals(2, times.size());
        // The default 9:00 stays the first time and the added 17:30 is the second.
        assertEquals(9, times.get(0).getAsJsonObject().get("hour").getAsInt());
        assertEquals(17, times.get(1).getAsJsonObject().get("hour").getAsInt());
        assertEquals(30, times.get(1).getAsJsonObject().get("minute").getAsInt());
    }

    @Test
    public void removeTapDropsSearch() throws Exception {
        MostOftenSearchesFragment searches = (MostOftenSearchesFragment) activity.pages.get(0);
        assertTrue(StreamSession.await(() -> searches.sections.size() == 5));
        // The second id is kept so the shift after removing the first row can be checked.
        String second = searches.sections.get(1).getSearchId();
        RecyclerView list = searches.recyclerView;
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_button).performClick();
        // Removing row 0 drops it from the sections list itself, so the count falls from 5 to 4
        // and the former second search is now first.
        assertEquals(4, searches.sections.size());
        assertEquals(second, searches.sections.get(0).getSearchId());
    }

    /**
     * Measures and lays out a view at exactly 1080 by 4000 pixels, so a RecyclerView binds holders
     * for the positions that fit and the tests can look them up by adapter position.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads one JSON object from the local server on port 8089 with the bearer token from the app
     * cache. A status other than 200 fails the test before the body is read, and
     * try-with-resources closes the reader.
     */
    static JsonObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + AppCache.authToken);
        assertEquals(200, connection.getResponseCode());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            JsonObject reply = JsonParser.parseReader(reader).getAsJsonObject();
            assertNotNull(reply);
            return reply;
        }
    }
}
