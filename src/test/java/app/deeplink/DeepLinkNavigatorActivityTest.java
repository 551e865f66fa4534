/*
 * Feeds deep-link and push intents to DeepLinkNavigatorActivity under Robolectric, then checks
 * which screen it starts and what it leaves in AppCache. open() builds the router with the intent
 * and waits up to fifteen seconds in StreamSession.nextStarted for the started screen, because
 * routing may wait on server calls such as a company switch. Most tests sign in first. The valid
 * reset-link test does not sign in, and it carries on into the started password screen to check
 * that the new password reaches the server's user data.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ChangePasswordActivity;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.activity.ResetPasswordActivity;
import com.obmebex.mobile.activity.UnsupportedFeatureActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.contentstream.StreamSession;

/** Links and push taps reach their screens through DeepLinkNavigatorActivity's router. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkNavigatorActivityTest {
    /**
     * Host put in front of every link path the tests build.
     */
    private static final String WEB = "https://app.company.example";

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        // Not signed in here, so each test decides whether a session exists before its link is
        // opened.
        session = new StreamSession(false);
    }

    @After
    public void tearDown() throws Exception {
        // Lets requests still under way finish, so no task keeps waiting into the next test.
        StreamSession.await(() -> false, 1000);
        session.stop();
    }

    private Intent open(Intent intent) throws InterruptedException {
        // setClass targets the router directly, so the intent's action, data and extras are routed
        // exactly as given.
        intent.setClass(RuntimeEnvironment.getApplication(), DeepLinkNavigatorActivity.class);
        Robolectric.buildActivity(DeepLinkNavigatorActivity.class, intent).setup();
        // Null means no screen started within fifteen seconds.
        Intent started = StreamSession.nextStarted(15000);
        assertNotNull("no screen was started", started);
        return started;
    }

    private Intent openLink(String url) throws InterruptedException {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void assertScreen(Class<?> expected, Intent started) {
        // Compared by class name because the started intent names its target only as a component.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    @Test
    public void transitionLinkOpensItsDocumentInTheStream() throws Exception {
        session.signIn();
        // dId, cId and id carry the document, the company and the search; with cId c-100 no
        // company switch is expected, unlike the c-200 link below.
        Intent started = openLink(WEB + "/mwTransition/?dId=d-001&cId=c-100&id=s-101");
        assertScreen(ContentStreamActivity.class, started);
        assertEquals("s-101", started.getStringExtra("search_id"));
        assertEquals("d-001", AppCache.userSession.document.getDocumentId());
        // The link's search type is the cached query, and no earlier stream's filter is kept.
        assertEquals("news", AppCache.currentQuery);
        assertNull(AppCache.currentInfoType);
    }

    @Test
    public void inboxLinkOpensThatSourcesStream() throws Exception {
        session.signIn();
        Intent started = openLink(WEB + "/inbox/searches/s-102");
        assertScreen(ContentStreamActivity.class, started);
        assertEquals("s-102", started.getStringExtra("search_id"));
        // The stream gets the search's id, its display name and a flag saying it was opened from a
        // link.
        assertEquals("Competitor watch", started.getStringExtra("search_name"));
        assertTrue(started.getBooleanExtra("from_deeplink", false));

        // A news link whose query carries a mail's tracking parameters instead of times opens too.
        started = openLink(WEB + "/inbox/news/s-101?utm_source=mail&utm_medium=email");
        assertScreen(ContentStreamActivity.class, started);
        assertEquals("s-101", started.getStringExtra("search_id"));
    }

    @Test
    public void linkForAnotherCompanySwitchesCompanyFirst() throws Exception {
        session.signIn();
        // Token kept from before the link, so a company switch shows as a changed token.
        String token = AppCache.authToken;
        // The link has no search id, yet the stream opens once the company has switched.
        Intent started = openLink(WEB + "/mwTransition/?dId=d-001&cId=c-200");
        assertScreen(ContentStreamActivity.class, started);
        assertEquals("c-200", AppCache.company.getId());
        // The switch reply's token is the new session.
        assertNotEquals(token, AppCache.authToken);
    }

    @Test
    public void pushTapOpensItsDocument() throws Exception {
        session.signIn();
        // Extras only, with no action or data, as a tapped notification delivers them.
        Intent push = new Intent();
        push.putExtra("notification_type", "instant");
        push.putExtra("operation", "open_doc");
        push.putExtra("doc_id", "d-001");
        push.putExtra("publish_date", "0");
        push.putExtra("company_id", "c-100");
        push.putExtra("search_id", "s-101");
        push.putExtra("search_name", "Acme brand");
        Intent started = open(push);
        assertScreen(ContentStreamActivity.class, started);
        assertEquals("d-001", AppCache.userSession.document.getDocumentId());
    }

    @Test
    public void unknownActionShowsTheUnsupportedScreen() throws Exception {
        session.signIn();
        // A path the router has no handling for ends on the unsupported-feature screen rather than
        // the stream.
        Intent started = openLink(WEB + "/report/d-001?cId=c-100");
        assertScreen(UnsupportedFeatureActivity.class, started);
    }

    @Test
    public void resetLinkWithGoodKeyLeadsToChangingThePassword() throws Exception {
        // Expiry one hour ahead in epoch milliseconds, so the key is still valid; the expired test
        // uses one second in the past.
        long exp = System.currentTimeMillis() + 60 * 60 * 1000;
        Intent started = openLink(WEB + "/reset_password?exp=" + exp + "&reset_key=reset-key-ana");
        assertScreen(ChangePasswordActivity.class, started);
        assertEquals("reset-key-ana", started.getStringExtra("reset_key"));

        // The started screen is built from the intent carrying the reset key, and the new password
        // is submitted through its views.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText("New-Secret-99");
        screen.findViewById(R.id.btnChangePasswordSubmit).performClick();
        // The change reaches the server asynchronously; the wait's result is ignored, and the
        // equality check after it gives the failure message.
        StreamSession.await(() -> "New-Secret-99".equals(password()));
        assertEquals("New-Secret-99", password());
    }

    private String password() {
        // The first user's stored password in the server's data.
        return session.server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void expiredResetLinkShowsTheResetRequestEvenWhenSignedIn() throws Exception {
        // Signed in on purpose, since an expired link must still lead to the reset request.
        session.signIn();
        long exp = System.currentTimeMillis() - 1000;
        Intent started = openLink(WEB + "/reset_password?exp=" + exp + "&reset_key=reset-key-ana");
        assertScreen(AuthenticationMediatorActivity.class, started);
        // The mediator is set up so it starts the reset screen, which the next nextStarted then
        // returns.
        Robolectric.buildActivity(AuthenticationMediatorActivity.class, started).setup();
        Intent reset = StreamSession.nextStarted(10000);
        assertScreen(ResetPasswordActivity.class, reset);
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        assertEquals(screen.getString(R.string.reset_link_has_expired),
                ((TextView) screen.findViewById(R.id.txtResetPasswordPrompt)).getText().toString());
    }
}
