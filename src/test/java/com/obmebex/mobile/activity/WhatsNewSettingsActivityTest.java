/*
 * Runs the What's New reminder settings end to end under Robolectric. The test seeds one user's
 * stored settings in the session's server data, signs in to the tabbed home screen, selects the
 * fifth tab and opens the settings screen from its reminder row. It checks the loaded controls,
 * changes three of them and presses back to save. It then reads the stored JSON and reopens the
 * screen to confirm the saved values load again. setUp creates a fresh StreamSession for each test
 * and tearDown stops it, so seeded data does not carry over between tests.
 */
package com.obmebex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmebex.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contentstream.StreamSession;
import app.gui.TimepointFormatter;
import whatsnew.setup2.WhatsNewSetupFragment;

/** The What's New reminder settings, opened from the Settings tab after the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewSettingsActivityTest {

    /**
     * Shared by setUp, the test and tearDown; the test both seeds and reads back through
     * session.server.data.
     */
    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void changedDaysAndTimesAreStoredAndReadBack() throws Exception {
        // The user's settings, which the sign-in loads: reminder off, Mondays at 9:00.
        session.server.data.getAsJsonObject("whatsNewSettings").add("u-1", JsonParser.parseString(
                "{\"type\":\"all\",\"reminder\":false,\"schedule\":{\"dayOfWeek\":{\"mon\":true,\"tue\":false,\"wed\":false,"
                        + "\"thu\":false,\"fri\":false,\"sat\":false,\"sun\":false},\"times\":[{\"hour\":9,\"minute\":0}]},"
                        + "\"searchList\":[{\"searchId\":\"s-101\",\"searchType\":\"news\"}]}"));
        // The intent from session.signIn() starts the home screen already signed in, and
        // getTabAt(4) is zero-based, so the next line selects the fifth tab.
        TabbedNavActivity home = Robolectric.buildActivity(TabbedNavActivity.class, session.signIn()).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(4).select();

        // These checks mirror the seeded JSON: the reminder is false so the switch is off, mon is
        // true and sat is false, and the single entry in times leaves the second-reminder switch
        // off.
        WhatsNewSetupFragment reminders = open(home);
        assertFalse(reminders.enableNotificationsSwitch.isChecked());
        assertEquals(Boolean.TRUE, reminders.dayChooser.dayStates.get("mon"));
        assertEquals(Boolean.FALSE, reminders.dayChooser.dayStates.get("sat"));
        assertFalse(reminders.secondNotificationSwitch.isChecked());

        // Each click flips a seeded value: the reminder becomes true and Saturday becomes
        // selected.
        reminders.enableNotificationsSwitch.performClick();
        reminders.dayChooser.saturdayButton.performClick();
        // A second reminder, at 13:00 until another time is picked.
        reminders.secondNotificationSwitch.performClick();
        // Back saves the settings.
        reminders.getView().findViewById(R.id.back_button).performClick();
        // Finishing the activity is the sign that the save went through, so await polls for it
        // rather than checking once.
        assertTrue("saved", StreamSession.await(() -> reminders.requireActivity().isFinishing()));
        // The read-back comes from the same server store under "u-1", and index 1 of times is the
        // second entry that the second switch added, with hour 13.
        JsonObject stored = session.server.data.getAsJsonObject("whatsNewSettings").getAsJsonObject("u-1");
        assertTrue(stored.get("reminder").getAsBoolean());
        assertTrue(stored.getAsJsonObject("schedule").getAsJsonObject("dayOfWeek").get("sat").getAsBoolean());
        assertEquals(13, stored.getAsJsonObject("schedule").getAsJsonArray("times").get(1).getAsJsonObject().get("hour").getAsInt());

        // open builds a new activity from a newly started intent, so these values come from
        // loading the stored settings again and not from the first fragment's state.
        WhatsNewSetupFragment again = open(home);
        assertTrue(again.enableNotificationsSwitch.isChecked());
        assertEquals(Boolean.TRUE, again.dayChooser.dayStates.get("sat"));
        assertTrue(again.secondNotificationSwitch.isChecked());
        // The expected text comes from TimepointFormatter, so the check follows whatever text it
        // produces for 13:00 rather than a fixed string.
        assertEquals(TimepointFormatter.formatTime(13, 0), again.time2Button.getText().toString());
    }

    /** Taps the Settings tab's What's New reminder row and opens the screen it starts. */
    private static WhatsNewSetupFragment open(TabbedNavActivity home) {
        // The caller must have the Settings tab selected first. Clicking the row makes the home
        // screen start an activity. getNextStartedActivity takes that intent from the application
        // shadow, and the activity built from it hands back its fragment field.
        home.findViewById(R.id.whats_new_summary_section).performClick();
        return (WhatsNewSetupFragment) Robolectric.buildActivity(WhatsNewSettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get().fragment;
    }
}
