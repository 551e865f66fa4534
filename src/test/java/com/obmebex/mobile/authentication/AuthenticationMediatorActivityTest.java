/*
 * Exercises the sign-in screen. Each test builds AuthenticationMediatorActivity, fills in and
 * submits the login form through the signIn helpers, and then inspects the activity it starts, the
 * token kept in its SharedPreferences, the AppCache globals and the session's server data. A
 * correct sign-in leads to the home activity named by HOME. With push extras it leads to
 * DeepLinkNavigatorActivity instead, which goes on to open the pushed document. A wrong password
 * must leave the token, the cache and the server sessions empty. The stored-session test clears
 * AppCache and reloads the auth state before building a second activity.
 */
package com.obmebex.mobile.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.contentstream.StreamSession;

/** The launcher signs in through its form (or a stored session) and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationMediatorActivityTest {

    /**
     * Compared with the class name of the started intent's component, as a string.
     */
    private static final String HOME = "com.obmebex.mobile.activity.TabbedNavActivity";

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The preferences file that Preferences.getToken reads the kept token from; the tests use it
     * to see what a sign-in persisted.
     */
    private static SharedPreferences authPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
    }

    /**
     * Uses a plain intent with no extras; the push test passes its own intent to the overload
     * below.
     */
    private static AuthenticationMediatorActivity signIn(String email, String password) {
        return signIn(new Intent(RuntimeEnvironment.getApplication(), AuthenticationMediatorActivity.class), email, password);
    }

    /**
     * The form must be visible before typing, because a restored session hides it. The fields are
     * filled before the click, which submits them. The helper returns without waiting, so callers
     * wait with nextStarted or await.
     */
    private static AuthenticationMediatorActivity signIn(Intent intent, String email, String password) {
        AuthenticationMediatorActivity activity = Robolectric.buildActivity(AuthenticationMediatorActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void signsInThroughTheFormToTheHomeScreen() throws Exception {
        AuthenticationMediatorActivity activity = signIn("ana@acme.example", "monitor-2026");

        // Waits up to 20000 ms for a started activity and yields null when none comes, which the
        // message below reports.
        Intent home = StreamSession.nextStarted(20000);
        assertNotNull("the home screen was not opened", home);
        assertEquals(HOME, home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The session the stand-in handed out is the one kept, and the boot calls filled the cache.
        String token = Preferences.getToken(authPrefs());
        // The token is checked three ways: it is a key in the server's sessions, it equals
        // AppCache.authToken, and the boot data is loaded for that user and company "c-100".
        assertTrue(session.server.data.getAsJsonObject("sessions").has(token));
        assertEquals(token, AppCache.authToken);
        assertEquals("ana@acme.example", AppCache.user.getEmail());
        assertEquals("c-100", AppCache.company.getId());
        assertFalse(AppCache.isSourcesEmpty());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNoSession() throws Exception {
        AuthenticationMediatorActivity activity = signIn("ana@acme.example", "wrong-password");

        TextView error = activity.findViewById(R.id.login_error);
        // The result of await is not asserted here; the next line fails if the error never became
        // visible.
        StreamSession.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.login_wrong_credentials), error.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        // A 500 ms wait is enough to show that nothing was started, and the checks that follow
        // confirm that no token was stored locally, in memory or on the server.
        assertNull(StreamSession.nextStarted(500));
        assertEquals("", Preferences.getToken(authPrefs()));
        assertFalse(AppCache.hasAuthToken());
        assertEquals(0, session.server.data.getAsJsonObject("sessions").size());
    }

    @Test
    public void storedSessionSkipsTheForm() throws Exception {
        // The first sign-in leaves a token in the preferences that the restart below reads.
        signIn("ana@acme.example", "monitor-2026");
        assertNotNull(StreamSession.nextStarted(20000));

        // The next start of the app (the Application restores the stored session) opens home at once.
        AppCache.clearSession(true);
        // clearSession(true) drops the in-memory state and loadAuthState refills it from the
        // stored preferences before a new activity is built without an intent.
        app.gui.AuthPreferences.loadAuthState();
        AuthenticationMediatorActivity again = Robolectric.buildActivity(AuthenticationMediatorActivity.class).setup().get();
        // A hidden form shows that the restored token was used with nothing typed.
        assertEquals(View.GONE, again.findViewById(R.id.login_form).getVisibility());
        Intent home = StreamSession.nextStarted(20000);
        assertNotNull(home);
        assertEquals(HOME, home.getComponent().getClassName());
    }

    @Test
    public void pushTapOpensItsDocumentAfterSignIn() throws Exception {
        // The tap intent MessagingService builds for an instant push.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AuthenticationMediatorActivity.class);
        // The extras carry the type instant and the operation open_doc, together with the
        // document, company and search ids and the search name.
        push.putExtra("notification_type", "instant");
        push.putExtra("operation", "open_doc");
        push.putExtra("doc_id", "d-001");
        push.putExtra("company_id", "c-100");
        push.putExtra("search_id", "s-101");
        push.putExtra("search_name", "Acme brand");
        signIn(push, "ana@acme.example", "monitor-2026");

        // With these extras the sign-in starts DeepLinkNavigatorActivity rather than HOME, and
        // AppCache.userInfo must already be set when it runs.
        Intent router = StreamSession.nextStarted(20000);
        assertNotNull(router);
        assertEquals(DeepLinkNavigatorActivity.class.getName(), router.getComponent().getClassName());
        assertNotNull(AppCache.userInfo);
        // Robolectric does not launch started intents, so the router is built by hand from its
        // intent. It then starts ContentStreamActivity for search s-101 and sets d-001 as the
        // session's document.
        Robolectric.buildActivity(DeepLinkNavigatorActivity.class, router).setup();
        Intent stream = StreamSession.nextStarted(20000);
        assertNotNull("the document was not opened", stream);
        assertEquals(ContentStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("s-101", stream.getStringExtra("search_id"));
        assertEquals("d-001", AppCache.userSession.document.getDocumentId());
    }
}
