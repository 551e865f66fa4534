package com.obmebex.mobile.switch_company_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.R;
import com.obmebex.mobile.StandIn;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import stubserver.StubServer;

/** Issue 4: the company switch lists the user's companies and signs in to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyActivityTest {

    private static final String TOKEN = "g1-company-token";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        JvmAndroidKeyStore.install();
        server = StandIn.start();
        StandIn.signIn(server, TOKEN);
    }

    @After
    public void tearDown() {
        server.stop();
        AppCache.clearSession(true);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void picksAnotherCompanyAndSignsInToIt() throws Exception {
        SwitchCompanyActivity activity = Robolectric.buildActivity(SwitchCompanyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        // Both companies of the user, by name, the current one checked.
        assertEquals(2, list.getChildCount());
        View acme = list.getChildAt(0);
        View globex = list.getChildAt(1);
        assertEquals("Acme Media", ((TextView) acme.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, acme.findViewById(R.id.company_check_icon).getVisibility());
        assertEquals("Globex News", ((TextView) globex.findViewById(R.id.name)).getText().toString());
        assertEquals(View.INVISIBLE, globex.findViewById(R.id.company_check_icon).getVisibility());

        globex.performClick();
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(AuthenticationMediatorActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("c-200", login.getBundleExtra("extra").getString("companyid"));

        // The launcher switches the session to the picked company, then opens the home screen.
        Robolectric.buildActivity(AuthenticationMediatorActivity.class, login).setup();
        Intent home = nextStarted();
        assertNotNull(home);
        assertEquals("c-200", AppCache.company.getId());
        String token = Preferences.getToken(RuntimeEnvironment.getApplication()
                .getSharedPreferences("AuthenticationMediatorActivity", 0));
        assertEquals("c-200", server.data.getAsJsonObject("sessionCompanies").get(token).getAsString());
    }
}
