package com.obmebex.mobile.settings.inbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.contentstream.StreamSession;

/** Issue 9: the Inbox notification settings, opened from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class InboxNotificationActivityTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        AppCache.stringStore.clear();
        // The device has its push token, so notifications are on.
        RuntimeEnvironment.getApplication().getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                .edit().putString("fcmToken", "token-1").commit();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    private InboxNotificationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InboxNotificationActivity.class);
        return Robolectric.buildActivity(InboxNotificationActivity.class, intent).setup().get();
    }

    @Test
    public void togglingASearchIsStoredAndReadBack() throws Exception {
        InboxNotificationActivity activity = open();
        Switch toggle = rowSwitch(activity.recyclerView, "Competitor watch");
        assertNotNull(toggle);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // The stand-in stores the subscription and answers with its id, which the app keeps.
        assertTrue("subscribed", StreamSession.await(() -> subscriptionOf("s-102") != null
                && subscriptionOf("s-102").equals(AppCache.stringStore.get("s-102"))));
        activity.finish();

        // Opened again, the search reads as subscribed.
        assertTrue(rowSwitch(open().recyclerView, "Competitor watch").isChecked());
    }

    private String subscriptionOf(String searchId) {
        for (JsonElement e : session.server.data.getAsJsonObject("subscriptions").getAsJsonArray("searches")) {
            JsonObject subscription = e.getAsJsonObject();
            if (searchId.equals(subscription.get("searchId").getAsString())) {
                return subscription.get("subscriptionId").getAsString();
            }
        }
        return null;
    }

    static Switch rowSwitch(RecyclerView list, String text) {
        View row = StreamSession.rowWithText(list, text);
        return row == null ? null : row.findViewById(R.id.status_switch);
    }
}
