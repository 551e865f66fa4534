package com.obmebex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.R;
import com.obmebex.mobile.StandIn;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListFragment;
import com.obmebex.mobile.settings.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.explore3.ExploreFragment;
import app.zentatra.MonitorFragment;
import stubserver.StubServer;

/** Issue 4: the home screen's tabs; the Settings tab shows the session and signs out. */
@RunWith(RobolectricTestRunner.class)
public class TabbedNavActivityTest {

    private static final String TOKEN = "g1-home-token";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        JvmAndroidKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's permissions are normal ones, which Android grants at install.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        server = StandIn.start();
        StandIn.signIn(server, TOKEN);
    }

    @After
    public void tearDown() {
        server.stop();
        AppCache.clearSession(true);
    }

    @Test
    public void settingsTabShowsTheSessionAndSignsOut() throws Exception {
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());

        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals("Acme Media", ((TextView) activity.findViewById(R.id.company_textview)).getText().toString());
        assertEquals("ana@acme.example", ((TextView) activity.findViewById(R.id.user_email_textview)).getText().toString());

        activity.findViewById(R.id.log_out_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !AuthenticationMediatorActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("sign-out did not return to the launcher", next);
        assertEquals("", Preferences.getToken(activity.getSharedPreferences("AuthenticationMediatorActivity", 0)));
        assertEquals(null, AppCache.user);
    }

    @Test
    public void switchingTabsShowsEachTabAndSelectingAgainRefreshesIt() throws Exception {
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Class<?>[] shown = {DashboardListFragment.class, ExploreFragment.class, MonitorFragment.class, SettingsFragment.class};
        for (int i = 1; i <= 4; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, activity.viewPager.getCurrentItem());
            Fragment fragment = ((TabbedNavActivity.TabInfo) tabs.getTabAt(i).getTag()).fragment;
            assertEquals(shown[i - 1], fragment.getClass());
            assertTrue(fragment.isAdded() && fragment.getView() != null);
        }

        // The inbox's first load ends; coming back to the tab loads it again.
        MonitorFragment inbox = (MonitorFragment) ((TabbedNavActivity.TabInfo) tabs.getTabAt(3).getTag()).fragment;
        long end = System.currentTimeMillis() + 10000;
        while (inbox.refreshLayout.isRefreshing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(inbox.refreshLayout.isRefreshing());
        tabs.getTabAt(3).select();
        assertTrue(inbox.refreshLayout.isRefreshing());
    }
}
