/*
 * Exercises the session checks that a signed-in screen runs when it opens, with the event
 * notification settings screen as the host. Each test builds a fresh fixture that starts the local
 * back-end and signs in, and tearDown stops it again. One test saves a token with a time already
 * past and expects the abort dialog. Its positive button must finish the screen, clear the cached
 * user and the stored token, and start the launcher. The other opens a document through a link so
 * that a session exists, then reports the network as disconnected and expects the offline dialog,
 * whose confirmation drops that session.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import app.gui.AuthPreferences;

/** The session guard every signed-in screen inherits (here the event notification settings). */
@RunWith(RobolectricTestRunner.class)
public class AbstractSessionActivityTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        // The constructor signs in through the launcher's form, so a user and a token are cached
        // before any screen under test opens.
        session = new StreamSession();
    }

    @After
    public void tearDown() {
        // Stops the server and clears the cached session, so the next test's fixture can bind the
        // port again and start from no session.
        session.stop();
    }

    @Test
    public void expiredTokenSignsOutToTheLauncher() throws Exception {
        // Saves the token again with a time 60000 ms before now, so the check run during the
        // screen's setup finds it expired.
        AuthPreferences.saveToken(AppCache.authToken, System.currentTimeMillis() - 60000);
        EventNotificationSettingsActivity activity = Robolectric.buildActivity(EventNotificationSettingsActivity.class).setup().get();

        // shownDialog idles the main looper first, so a dialog posted while the screen was set up
        // is already showing when it is searched for.
        AlertDialog dialog = shownDialog(activity.getString(R.string.abort_session_message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the sign-out work the click posted before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Other screens may be started before the launcher. The loop drains the application's
        // started-activity queue until it meets the launcher's class, and ends with null if the
        // queue runs out first.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !AuthenticationMediatorActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("sign-out did not return to the launcher", next);
        assertTrue(activity.isFinishing());
        assertNull(AppCache.user);
        // The token in the launcher's preferences file must be cleared as well as the user held in
        // memory.
        assertEquals("", Preferences.getToken(activity.getSharedPreferences("AuthenticationMediatorActivity", 0)));
    }

    @Test
    public void offlineWithASessionShowsTheOfflineDialog() throws Exception {
        // A link's document opens through the app's router, which keeps the link as the session.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.company.example/mwTransition/?dId=d-001&cId=c-100&id=s-101"));
        // Setting up the router with the link intent starts the document's screen. nextStarted
        // idles for up to 15 s while the back-end replies arrive, and returns the first intent
        // started.
        Robolectric.buildActivity(DeepLinkNavigatorActivity.class, link).setup();
        assertNotNull(StreamSession.nextStarted(15000));
        assertNotNull(AppCache.userSession);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow now reports a disconnected Wi-Fi network as the active one, so the screen
        // built next sees no connection while a session is still set.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        EventNotificationSettingsActivity activity = Robolectric.buildActivity(EventNotificationSettingsActivity.class).setup().get();

        AlertDialog dialog = shownDialog(activity.getString(R.string.network_currently_unavailable));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the offline dialog must drop the link's session as well as finish the screen.
        assertNull(AppCache.userSession);
        assertTrue(activity.isFinishing());
    }

    /** The showing alert with this message (other dialogs may open meanwhile). */
    private static AlertDialog shownDialog(String message) {
        // Idling first lets dialogs posted by the screen's setup show. The search returns the
        // first showing AlertDialog whose message view holds exactly this text, and skips sheets
        // and other alerts. It throws an AssertionError naming the message when nothing matches.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView text = d.findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) {
                    return (AlertDialog) d;
                }
            }
        }
        throw new AssertionError("no dialog shows: " + message);
    }
}
