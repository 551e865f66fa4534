/*
 * Checks the inbox notification settings screen against the subscriptions and device state held in
 * the server's data. setUp registers a push token through MessagingService, signs in to
 * TabbedNavActivity, selects the tab at index 4 and waits for its status line to report two
 * notifications on. open() then taps the inbox section and builds the InboxNotificationActivity
 * that tap started. Tests toggle row switches found by their text, poll the server's data until
 * the change is stored, and reopen the screen to prove the state is read back.
 */
package com.obmebex.mobile.settings.inbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.service.MessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contentstream.StreamSession;

/** Issues 9 and 19: the Inbox notification settings, opened from the Settings tab after the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class InboxNotificationActivityTest {

    private StreamSession session;
    /**
     * Reassigned when a test signs in as another user, so open() taps the current home screen.
     */
    private TabbedNavActivity home;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
        // Firebase has handed the device its push token before the sign-in.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("token-1");
        // signIn returns the intent that opens the home screen; the token registered just before
        // keys this device's entry under "devices".
        home = Robolectric.buildActivity(TabbedNavActivity.class, session.signIn()).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(4).select();
        // The Settings tab has read the subscriptions from the stand-in.
        assertTrue(StreamSession.await(() -> home.getString(R.string.num_inbox_notifications_on, 2)
                .equals(((TextView) home.findViewById(R.id.inbox_notification_status_textview)).getText().toString())));
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    private InboxNotificationActivity open() {
        // The tap starts the settings screen through startActivity; the application's shadow holds
        // that intent, which is then built and set up.
        home.findViewById(R.id.inbox_section).performClick();
        return Robolectric.buildActivity(InboxNotificationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void togglingASearchAndATagIsStoredAndReadBack() throws Exception {
        InboxNotificationActivity activity = open();
        // The master switch starts on; theMasterSwitchPausesTheDevice turns it off.
        assertTrue(activity.notificationsSwitch.isChecked());
        // The seeded subscriptions show on.
        assertTrue(rowSwitch(activity.recyclerView, "Acme brand").isChecked());
        assertTrue(rowSwitch(activity.recyclerView, "Press release").isChecked());
        // This row starts off, so one click turns it on and should add a search subscription for
        // s-102.
        Switch search = rowSwitch(activity.recyclerView, "Competitor watch");
        assertFalse(search.isChecked());

        search.performClick();
        rowSwitch(activity.recyclerView, "Follow up").performClick();
        // Both writes are asynchronous; s-102 and 302 are the search and the tag behind the two
        // rows clicked.
        assertTrue("stored", StreamSession.await(() -> subscription("searches", "searchId", "s-102") != null
                && subscription("tags", "tagId", "302") != null));
        // Finishing and reopening rebuilds the switches from what the server returns.
        activity.finish();

        InboxNotificationActivity again = open();
        assertTrue(rowSwitch(again.recyclerView, "Competitor watch").isChecked());
        assertTrue(rowSwitch(again.recyclerView, "Follow up").isChecked());
    }

    @Test
    public void theMasterSwitchPausesTheDevice() throws Exception {
        InboxNotificationActivity activity = open();
        // Turning the master switch off should mark the token-1 device entry as paused.
        activity.notificationsSwitch.performClick();
        JsonObject devices = session.server.data.getAsJsonObject("devices");
        assertTrue("paused", StreamSession.await(() -> devices.has("token-1")
                && devices.getAsJsonObject("token-1").get("isPaused").getAsBoolean()));
        activity.finish();

        InboxNotificationActivity again = open();
        // The reopened screen shows the master switch off and the rows off too, including rows
        // whose subscriptions were seeded on.
        assertFalse(again.notificationsSwitch.isChecked());
        assertFalse(rowSwitch(again.recyclerView, "Acme brand").isChecked());
    }

    /** With the network gone, toggles turn back, also a search's second toggle that waited for its first. */
    @Test
    public void togglesThatCannotBeSentTurnBack() throws Exception {
        InboxNotificationActivity activity = open();
        Switch search = rowSwitch(activity.recyclerView, "Competitor watch");
        Switch social = rowSwitch(activity.recyclerView, "Acme on social");
        // The search row is clicked twice in a row, on then off, so the off waits behind the on;
        // the social row is clicked once.
        search.performClick();
        search.performClick();
        social.performClick();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the pending sends fail, and each failed toggle is
        // expected to flip back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The failed off returns the switch to on, its state after the first click.
        assertTrue("the waiting off turned back", StreamSession.await(() -> rowSwitch(activity.recyclerView, "Competitor watch").isChecked()));
        // Extra time for the social row's failure to arrive; the row is then on again, as it was
        // before its click.
        StreamSession.await(() -> false, 1000);
        assertTrue(rowSwitch(activity.recyclerView, "Acme on social").isChecked());

        // A toggle made after the network is gone turns back as well.
        rowSwitch(activity.recyclerView, "Follow up").performClick();
        assertTrue("the tag turned back", StreamSession.await(() -> !rowSwitch(activity.recyclerView, "Follow up").isChecked()));
    }

    /** A second user of the company sees and changes only their own toggles. */
    @Test
    public void twoUsersOfOneCompanyKeepTheirOwnToggles() throws Exception {
        // A copy of the first user under id u-2 with its own email; it shares the company but is
        // expected to start with these rows off.
        JsonObject bo = session.server.data.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
        bo.addProperty("_id", "u-2");
        bo.addProperty("email", "bo@acme.example");
        session.server.data.getAsJsonArray("users").add(bo);
        home.findViewById(R.id.log_out_button).performClick();
        StreamSession.started(AuthenticationMediatorActivity.class);
        home = Robolectric.buildActivity(TabbedNavActivity.class, session.signIn("bo@acme.example", StreamSession.PASSWORD)).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(4).select();

        InboxNotificationActivity activity = open();
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(activity.recyclerView, "Acme brand") != null));
        assertFalse(rowSwitch(activity.recyclerView, "Acme brand").isChecked());
        assertFalse(rowSwitch(activity.recyclerView, "Press release").isChecked());
        rowSwitch(activity.recyclerView, "Follow up").performClick();
        // The tag lands only under u-2, while u-1 keeps its seeded s-101 subscription.
        assertTrue("stored", StreamSession.await(() -> subscription("u-2", "tags", "tagId", "302") != null));
        assertNull(subscription("u-1", "tags", "tagId", "302"));
        assertNotNull(subscription("u-1", "searches", "searchId", "s-101"));
    }

    /** The stand-in's stored subscription of this kind ("searches" or "tags") with this id, or null. */
    private JsonObject subscription(String kind, String key, String id) {
        // Looks under user u-1, the first seeded user.
        return subscription("u-1", kind, key, id);
    }

    private JsonObject subscription(String user, String kind, String key, String id) {
        // Walks subscriptions, then the user, then company c-100, then the array of the given
        // kind.
        for (JsonElement e : session.server.data.getAsJsonObject("subscriptions").getAsJsonObject(user).getAsJsonObject("c-100").getAsJsonArray(kind)) {
            // Compares the key's value as a string, so tag ids are passed as "302".
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Switch rowSwitch(RecyclerView list, String text) {
        View row = StreamSession.rowWithText(list, text);
        // Fails with the row text as message when no row shows it.
        assertNotNull(text, row);
        return row.findViewById(R.id.status_switch);
    }
}
