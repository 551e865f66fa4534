/*
 * Drives MessagingService directly with RemoteMessages and new tokens after a StreamSession has
 * signed in and started its server. receive delivers a message and finds the notification it
 * posted by matching the message id saved in the tap intent. assertIntents checks that
 * notification's channel, its tap target and its delete receiver. The token test seeds an old
 * device entry and preference, then waits on the server data and the preferences until the
 * replacement has settled.
 */
package com.obmebex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contentstream.StreamSession;

/** Push messages as Firebase hands them to the app's messaging service, and new tokens. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private StreamSession session;
    private MessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        // Built through Robolectric so the service has its Context and onCreate has run before any
        // message arrives.
        service = Robolectric.buildService(MessagingService.class).create().get();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    /**
     * Arguments alternate key then value, so data("a", "1", "b", "2") yields {a=1, b=2}; an odd
     * count throws on the last key.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** Delivers the message and returns the notification it posted (the newest one not a summary). */
    private Notification receive(String id, Map<String, String> data) {
        // Counting first lets the assertion show that this message added a notification, not
        // merely that an earlier one exists.
        int before = shadowOf(manager).size();
        // The message id set here is what the posted intents must carry back as google.message_id.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id).setData(data).build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertTrue("posted for " + data.get("notification_type"), all.size() > before);
        for (Notification notification : all) {
            // Group summaries are skipped, so only a per-message notification whose tap intent
            // holds this id is returned; notifications from earlier calls carry other ids.
            if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                    && id.equals(tapIntent(notification).getStringExtra("google.message_id"))) {
                return notification;
            }
        }
        throw new AssertionError("no notification for " + id);
    }

    private static Intent tapIntent(Notification notification) {
        // Robolectric's shadow hands back the Intent wrapped in the PendingIntent, which the
        // platform API does not expose.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The tap opens the launcher screen with the push extras; the delete intent reaches the receiver. */
    private static Intent assertIntents(Notification notification, String channel) {
        assertEquals(channel, notification.getChannelId());
        Intent tap = tapIntent(notification);
        assertEquals(AuthenticationMediatorActivity.class.getName(), tap.getComponent().getClassName());
        Intent delete = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(NotificationDeletingBroadcastReceiver.class.getName(), delete.getComponent().getClassName());
        // Equal message ids on the tap and delete intents show that both belong to the same push.
        assertEquals(tap.getStringExtra("google.message_id"), delete.getStringExtra("google.message_id"));
        return tap;
    }

    @Test
    public void eachPushTypePostsANotificationWithItsExtras() {
        // An instant push copies its document, search and title fields into the tap intent and
        // uses the instant_notifications channel.
        Intent instant = assertIntents(receive("m-1", data("notification_type", "instant", "operation", "open_doc",
                "company_id", "c-100", "doc_id", "d-001", "search_id", "s-101", "search_name", "Acme brand",
                "document_title", "Acme launches")), "instant_notifications");
        assertEquals("d-001", instant.getStringExtra("doc_id"));
        assertEquals("s-101", instant.getStringExtra("search_id"));
        assertEquals("Acme brand", instant.getStringExtra("search_name"));

        // A tag push without an operation opens its document too.
        Intent tag = assertIntents(receive("m-2", data("notification_type", "tag", "company_id", "c-100",
                "doc_id", "d-002", "tag_id", "301", "tag_name", "Press release", "document_title", "Tagged")), "instant_notifications");
        // tag_id 301 and tag_name come back under search_id and search_name, and open_doc is
        // filled in for the missing operation.
        assertEquals("open_doc", tag.getStringExtra("operation"));
        assertEquals("301", tag.getStringExtra("search_id"));
        assertEquals("Press release", tag.getStringExtra("search_name"));

        Notification whatsNew = receive("m-3", data("notification_type", "whats_new", "operation", "documents",
                "company_id", "c-100", "document_count", "7", "wn_message", "7 new documents"));
        Intent wn = assertIntents(whatsNew, "whats_new_notifications");
        assertEquals("7", wn.getStringExtra("document_count"));
        // The wn_message text becomes the notification body.
        assertEquals("7 new documents", whatsNew.extras.getString(Notification.EXTRA_TEXT));

        Intent explore = assertIntents(receive("m-4", data("notification_type", "explore", "operation", "open_doc",
                "company_id", "c-100", "doc_id", "d-003", "subscriptionId", "ex-1", "source_name", "Tech Wire",
                "keywords", "acme", "document_title", "Explore hit")), "explore_notifications");
        assertEquals("d-003", explore.getStringExtra("doc_id"));
        // The explore push's subscriptionId is exposed as group_id.
        assertEquals("ex-1", explore.getStringExtra("group_id"));

        Intent signals = assertIntents(receive("m-5", data("notification_type", "signals", "operation", "open_doc",
                "company_id", "c-100", "doc_id", "d-001", "subscriptionId", "sig-seed-1", "event_type", "spike_in_mentions",
                "event_text", "Mentions of Acme rose sharply", "document_title", "Spike")), "events_notifications");
        // Signals use their own events_notifications channel and pass event_type through.
        assertEquals("spike_in_mentions", signals.getStringExtra("event_type"));
        assertEquals("d-001", signals.getStringExtra("doc_id"));
    }

    @Test
    public void aNewTokenIsSent() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        // The old token is stored both locally and as a server device, so its replacement can be
        // observed on both sides.
        preferences.edit().putString("fcmToken", "token-old").commit();
        JsonObject old = new JsonObject();
        old.addProperty("token", "token-old");
        session.server.data.getAsJsonObject("devices").add("token-old", old);

        service.onNewToken("token-new");

        JsonObject devices = session.server.data.getAsJsonObject("devices");
        // Waits for the new device entry and an empty deleteFCMToken; the default "x" keeps an
        // absent key from counting as empty.
        assertTrue("sent", StreamSession.await(() -> devices.has("token-new")
                && preferences.getString("deleteFCMToken", "x").isEmpty()));
        // The new device is registered to u-1, the user the session signed in.
        assertEquals("u-1", devices.getAsJsonObject("token-new").get("userId").getAsString());
        // The old token's entry gave way to the new one.
        assertTrue(!devices.has("token-old"));
        assertEquals("token-new", preferences.getString("fcmToken", ""));
    }
}
