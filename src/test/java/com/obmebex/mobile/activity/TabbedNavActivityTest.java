/*
 * Builds the tabbed home activity after signing in through StreamSession and checks its five tabs.
 * One test selects the settings tab and checks the company and user shown. It then signs out,
 * follows the started activities to the authentication activity, and checks that the stored token
 * and cached user are cleared. Another selects tabs 1 to 4, checks the fragment each tab's tag
 * holds, then checks that reselecting the Inbox starts a reload. The third seeds What's New
 * settings and a push token before sign-in, then checks the settings counts and labels, opens each
 * row's screen, and checks the chat row's request count.
 */
package com.obmebex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.R;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListFragment;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.service.MessagingService;
import com.obmebex.mobile.settings.SettingsFragment;
import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;
import com.obmebex.mobile.settings.inbox.InboxNotificationActivity;
import com.obmebex.mobile.switch_company_module.SwitchCompanyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.net.HttpURLConnection;
import java.net.URL;

import io.intercom.android.sdk.Intercom;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import app.explore3.ExploreFragment;
import app.zentatra.MonitorFragment;

/** The home screen's tabs; the Settings tab shows the session and signs out. */
@RunWith(RobolectricTestRunner.class)
public class TabbedNavActivityTest {

    /**
     * Created before every test and stopped after each one.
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
    public void settingsTabShowsTheSessionAndSignsOut() throws Exception {
        session.signIn();
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Five tabs: index 4 is settings and index 3 holds the Inbox.
        assertEquals(5, tabs.getTabCount());

        tabs.getTabAt(4).select();
        // Idling the main looper runs the work the tab selection posted, so the pager position and
        // settings views are current.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals("Acme Media", ((TextView) activity.findViewById(R.id.company_textview)).getText().toString());
        assertEquals("ana@acme.example", ((TextView) activity.findViewById(R.id.user_email_textview)).getText().toString());

        activity.findViewById(R.id.log_out_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-out may start other activities first, so the queue is drained until the
        // authentication activity's intent appears. null means it never did.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !AuthenticationMediatorActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("sign-out did not return to the launcher", next);
        // After sign-out the token read back from the authentication preferences is the empty
        // string.
        assertEquals("", Preferences.getToken(activity.getSharedPreferences("AuthenticationMediatorActivity", 0)));
        assertEquals(null, AppCache.user);
    }

    @Test
    public void switchingTabsShowsEachTabAndSelectingAgainRefreshesIt() throws Exception {
        session.signIn();
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Expected fragments for tabs 1 to 4, so shown[i - 1] pairs with tab i. Tab 0 is not
        // checked.
        Class<?>[] shown = {DashboardListFragment.class, ExploreFragment.class, MonitorFragment.class, SettingsFragment.class};
        for (int i = 1; i <= 4; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, activity.viewPager.getCurrentItem());
            // Each tab's tag is a TabInfo holding the fragment shown for that tab.
            Fragment fragment = ((TabbedNavActivity.TabInfo) tabs.getTabAt(i).getTag()).fragment;
            assertEquals(shown[i - 1], fragment.getClass());
            assertTrue(fragment.isAdded() && fragment.getView() != null);
        }

        // The inbox's first load ends; coming back to the tab loads it again.
        MonitorFragment inbox = (MonitorFragment) ((TabbedNavActivity.TabInfo) tabs.getTabAt(3).getTag()).fragment;
        // The first load must finish before the reselect. Otherwise refreshing would already be
        // true and the reload check below would prove nothing.
        StreamSession.await(() -> !inbox.refreshLayout.isRefreshing());
        assertFalse(inbox.refreshLayout.isRefreshing());
        tabs.getTabAt(3).select();
        // Selecting the current tab again starts a refresh at once, without idling the looper.
        assertTrue(inbox.refreshLayout.isRefreshing());
        // The reload ends here, so its sync task does not outlive the test.
        assertTrue(StreamSession.await(() -> !inbox.refreshLayout.isRefreshing()));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowTheCounts() throws Exception {
        // The sign-in's start-up tasks load the user's What's New settings and the server options (chat on).
        session.server.data.getAsJsonObject("whatsNewSettings").add("u-1", JsonParser.parseString(
                "{\"type\":\"all\",\"reminder\":false,\"schedule\":{\"dayOfWeek\":{\"mon\":true},"
                        + "\"times\":[{\"hour\":9,\"minute\":0}]},\"searchList\":[{\"searchId\":\"s-101\",\"searchType\":\"news\"}]}"));
        // Firebase has handed the device its push token, so inbox notifications are on.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("token-1");
        // Unlike the other tests, this one passes signIn's intent to the activity.
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class, session.signIn()).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        // One search subscription and one tag on; one signal of three enabled.
        assertTrue("counts", StreamSession.await(() -> activity.getString(R.string.num_inbox_notifications_on, 2).equals(text(activity, R.id.inbox_notification_status_textview))
                && activity.getString(R.string.num_event_notifications_on, 1).equals(text(activity, R.id.event_notification_status_textview))));
        // The version row formats the app version into the settings_app_version string.
        assertEquals(activity.getString(R.string.settings_app_version, "4.7"), text(activity, R.id.version_textview));
        assertEquals(activity.getString(R.string.off), text(activity, R.id.whats_new_summary_status_textview));

        // Parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.company_section, R.id.privacy_policy_textview, R.id.whats_new_summary_section,
                R.id.inbox_section, R.id.event_section};
        Class<?>[] screens = {SwitchCompanyActivity.class, PrivacyPolicyActivity.class, WhatsNewSettingsActivity.class,
                InboxNotificationActivity.class, EventNotificationSettingsActivity.class};
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < rows.length; i++) {
            while (app.getNextStartedActivity() != null) ;
            // The started queue was just drained, so the next started intent belongs to this row's
            // click.
            assertEquals(View.VISIBLE, activity.findViewById(rows[i]).getVisibility());
            activity.findViewById(rows[i]).performClick();
            Intent next = app.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each started screen is built from its intent so that its setup runs. Only the
            // privacy screen is checked further.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            if (screen instanceof PrivacyPolicyActivity) {
                String url = shadowOf(((PrivacyPolicyActivity) screen).webView).getLastLoadedUrl();
                // The web view loads the privacy page under the domain constant, and a plain HTTP
                // request to that page must answer 200.
                assertEquals(ConstantsHelper.DOMAIN + "/privacy-policy", url);
                // The web host serves the page.
                assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
            }
        }

        // The count is read before the click, so the check holds whatever earlier code added to
        // it.
        int asked = Intercom.client().messengerRequests;
        activity.findViewById(R.id.open_chat_textview).performClick();
        assertEquals(asked + 1, Intercom.client().messengerRequests);
    }

    /**
     * Throws if the id is not in the current layout or is not a TextView.
     */
    private static String text(TabbedNavActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
