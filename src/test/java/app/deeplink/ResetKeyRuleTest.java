/*
 * Opens a reset link whose expiry lies an hour ahead but whose key is unknown, and checks that the
 * navigator sends the user to AuthenticationMediatorActivity instead of the change-password
 * screen. Like the other deep-link tests, it waits for the started screen through
 * StreamSession.nextStarted and stops its session after a short wait for pending requests.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contentstream.StreamSession;

/** The reset-key check passes only on a reply of exactly "true". */
@RunWith(RobolectricTestRunner.class)
public class ResetKeyRuleTest {
    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
    }

    @After
    public void tearDown() throws Exception {
        // Lets requests still under way finish, so no task keeps waiting into the next test.
        StreamSession.await(() -> false, 1000);
        session.stop();
    }

    @Test
    public void unknownKeyLeadsToSignInInsteadOfChangingThePassword() throws Exception {
        // The link is still valid, so its key is the only thing that can turn it away.
        long exp = System.currentTimeMillis() + 60 * 60 * 1000;
        // Built without signIn, the same way as the valid-key case, so the two outcomes differ
        // only in the key.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.company.example/reset_password?exp=" + exp + "&reset_key=no-such-key"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkNavigatorActivity.class);
        Robolectric.buildActivity(DeepLinkNavigatorActivity.class, link).setup();
        // Waits up to 10 s, since the key has to be checked before any screen starts.
        Intent started = StreamSession.nextStarted(10000);
        assertEquals(AuthenticationMediatorActivity.class.getName(), started.getComponent().getClassName());
    }
}
