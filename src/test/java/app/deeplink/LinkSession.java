package app.deeplink;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.restful.ConstantsHelper;

import org.robolectric.RuntimeEnvironment;

import app.categories.AppCache;
import app.store.ContentStreamDatabase;
import app.gui.AuthPreferences;
import stubserver.StubServer;

/** Test fixture: the stand-in back-end and a signed-in seeded user (Ana, company c-100). */
final class LinkSession {
    static final String TOKEN = "g8-test-token";

    final StubServer server;

    LinkSession() throws Exception {
        // Granted at install on a device; Segment's client checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        JvmAndroidKeyStore.install();
        // Each test has its own application, so the app's database opens afresh.
        ContentStreamDatabase._instance = null;
        // A free port, and the app's hosts pointed at it, so test runs side by side do not meet.
        server = new StubServer(StubServer.loadSeed()).start(0);
        String host = "http://localhost:" + server.port();
        ConstantsHelper.DOMAIN_MOBILE_BFF = host;
        ConstantsHelper.DOMAIN = host;
        ConstantsHelper.DOMAIN_SHAREABLE = host;
        ConstantsHelper.AUTH0_DOMAIN = host;
    }

    void signIn() {
        server.data.getAsJsonObject("sessions").addProperty(TOKEN, "u-1");
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject company = server.data.getAsJsonArray("companies").get(0).getAsJsonObject();
        AppCache.user = AuthPreferences.gson.fromJson(user, MWUser.class);
        AppCache.company = AuthPreferences.gson.fromJson(company, MWCompany.class);
        AuthPreferences.saveToken(TOKEN, System.currentTimeMillis() + 24L * 60 * 60 * 1000);
    }

    void stop() throws InterruptedException {
        // Lets requests still under way finish, so no task keeps waiting into the next test.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.stop();
        AppCache.clearSession(true);
    }

    /** The next screen the app starts, waiting for the back-end calls the chain makes on the way. */
    static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
