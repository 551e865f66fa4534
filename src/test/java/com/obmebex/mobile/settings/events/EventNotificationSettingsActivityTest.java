/*
 * Opens EventNotificationSettingsActivity against the session's server, turns on one signal's
 * switch and checks that the change reaches both the server's subscriptions and the copy kept in
 * AppCache.eventSettings. signal reads the stored signals for user u-1 and company c-100. cached
 * looks the signal up in AppCache, and rowSwitch finds a row's status_switch by its text.
 */
package com.obmebex.mobile.settings.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.EventNotificationSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.contentstream.StreamSession;

/** The signals (event) notification settings, opened from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class EventNotificationSettingsActivityTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void enablingASignalIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventNotificationSettingsActivity.class);
        EventNotificationSettingsActivity activity = Robolectric.buildActivity(EventNotificationSettingsActivity.class, intent).setup().get();
        // The list fills asynchronously, so the test waits for the three seeded signals before
        // touching any row.
        assertTrue("signals", StreamSession.await(() -> activity.settingsList.size() == 3));
        // "Spike in mentions" is on, so the master switch is too.
        assertTrue(activity.notificationsSwitch.isChecked());

        Switch toggle = rowSwitch(activity.recyclerView, "Sentiment shift");
        assertNotNull(toggle);
        assertFalse(toggle.isChecked());
        // performClick flips the switch and fires its listener, which sends the change.
        toggle.performClick();

        // The stand-in enables the signal and gives it a subscription, which the app keeps.
        assertTrue("saved", StreamSession.await(() -> signal("sentiment_shift").get("enabled").getAsBoolean()
                && cached() != null && cached().getSubscriptionId() != null));
        // The subscription id the server assigned must be the one the cached settings hold.
        String subscriptionId = signal("sentiment_shift").get("subscriptionId").getAsString();
        EventNotificationSettings cached = cached();
        assertTrue(cached.isEnabled());
        assertEquals(subscriptionId, cached.getSubscriptionId());
        // The row is looked up afresh so the check reads the switch the list shows now.
        assertTrue(rowSwitch(activity.recyclerView, "Sentiment shift").isChecked());
    }

    private static EventNotificationSettings cached() {
        return EventNotificationSettings.findEventNotificationSettings("sentiment_shift", AppCache.eventSettings);
    }

    private JsonObject signal(String id) {
        // Walks subscriptions, then u-1, then c-100, then its signals array; a missing level makes
        // getAsJsonObject yield null and the walk throw.
        for (JsonElement e : session.server.data.getAsJsonObject("subscriptions").getAsJsonObject("u-1").getAsJsonObject("c-100").getAsJsonArray("signals")) {
            if (id.equals(e.getAsJsonObject().get("signalId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Switch rowSwitch(RecyclerView list, String text) {
        View row = StreamSession.rowWithText(list, text);
        // Returns null when no row shows the text, so the caller's assertNotNull reports the
        // missing row.
        return row == null ? null : row.findViewById(R.id.status_switch);
    }
}
