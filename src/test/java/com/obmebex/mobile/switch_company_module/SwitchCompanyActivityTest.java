/*
 * Drives the company switch screen against a signed-in session. The test waits for the company
 * list, checks each row's name and which row carries the check mark, then taps the second company.
 * It follows the started intents through the authentication launcher to the home screen. Each step
 * takes the next started intent after the one before, so the order of launches matters. The final
 * Inbox check depends on the cache and server data that the switch left behind.
 */
package com.obmebex.mobile.switch_company_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.R;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import app.zentatra.MonitorFragment;

/** The company switch lists the user's companies and signs in to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyActivityTest {

    /**
     * Shared per test: signed in during setUp so the switch screen has companies to list, and
     * stopped in tearDown.
     */
    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
        session.signIn();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void picksAnotherCompanyAndSignsInToIt() throws Exception {
        SwitchCompanyActivity activity = Robolectric.buildActivity(SwitchCompanyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills asynchronously; waiting up to 20000 ms for two visible rows keeps the
        // child lookups below from reading an empty list.
        StreamSession.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2, 20000);

        // Both companies of the user, by name, the current one checked.
        assertEquals(2, list.getChildCount());
        View acme = list.getChildAt(0);
        View globex = list.getChildAt(1);
        assertEquals("Acme Media", ((TextView) acme.findViewById(R.id.name)).getText().toString());
        // The first row is the current company, so only its check icon is VISIBLE while the other
        // row's is INVISIBLE.
        assertEquals(View.VISIBLE, acme.findViewById(R.id.company_check_icon).getVisibility());
        assertEquals("Globex News", ((TextView) globex.findViewById(R.id.name)).getText().toString());
        assertEquals(View.INVISIBLE, globex.findViewById(R.id.company_check_icon).getVisibility());

        // Tapping the other company starts the authentication launcher with the picked company id
        // in the "extra" bundle, and that intent is the next one started.
        globex.performClick();
        Intent login = StreamSession.nextStarted(20000);
        assertNotNull(login);
        assertEquals(AuthenticationMediatorActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("c-200", login.getBundleExtra("extra").getString("companyid"));

        // The launcher switches the session to the picked company, then opens the home screen.
        Robolectric.buildActivity(AuthenticationMediatorActivity.class, login).setup();
        Intent home = StreamSession.nextStarted(20000);
        assertNotNull(home);
        // The switch is checked on both sides: the app cache holds the new company, and the
        // server's sessionCompanies map, keyed by the stored token, points at it too.
        assertEquals("c-200", AppCache.company.getId());
        String token = Preferences.getToken(RuntimeEnvironment.getApplication()
                .getSharedPreferences("AuthenticationMediatorActivity", 0));
        assertEquals("c-200", session.server.data.getAsJsonObject("sessionCompanies").get(token).getAsString());

        // Its Inbox lists that company's searches, RSS feeds and tags.
        MonitorFragment inbox = StreamSession.inbox(home);
        List<String> sources = Arrays.asList("Globex brand", "Globex logistics", "Retail Today", "Store openings");
        // The inbox fills after the home screen opens, so the source names are polled until they
        // equal the four expected ones in that order.
        assertTrue(StreamSession.await(() -> sourceNames(inbox).equals(sources)));
    }

    /**
     * Collects the source-name text of each inbox row and skips rows that lack that view or have
     * empty text, so rows without a source name don't break the ordered comparison.
     */
    private static List<String> sourceNames(MonitorFragment inbox) {
        List<String> names = new ArrayList<>();
        for (View row : StreamSession.rows(inbox.monitorList)) {
            TextView name = row.findViewById(R.id.text_doc_source_name);
            if (name != null && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
