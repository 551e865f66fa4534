package app.contentstream;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.monitor.common.DocSource;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.categories.AppCache;
import app.category.FeedAdapter;
import app.feed.card.CardKind;
import app.feed.card.DocumentCard;
import app.gui.AuthPreferences;
import stubserver.StubServer;

/** Test fixture: the stand-in back-end with Ana (company c-100) signed in and her searches loaded. */
public final class StreamSession {
    public static final String TOKEN = "g4-test-token";
    /** The seeded news search "Acme brand": documents 0.2 to 45 days old, d-002 with two duplicates. */
    public static final DocSource ACME = new DocSource("Acme brand", "s-101", new InboxInfoType("news"));

    public final StubServer server;

    public StreamSession() throws Exception {
        JvmAndroidKeyStore.install();
        // A normal permission: granted at install on a device (the analytics client checks it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        server = startServer();
        try {
            server.data.getAsJsonObject("sessions").addProperty(TOKEN, "u-1");
            JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
            JsonObject company = server.data.getAsJsonArray("companies").get(0).getAsJsonObject();
            AppCache.user = AuthPreferences.gson.fromJson(user, MWUser.class);
            AppCache.company = AuthPreferences.gson.fromJson(company, MWCompany.class);
            AuthPreferences.saveToken(TOKEN, System.currentTimeMillis() + 24L * 60 * 60 * 1000);
            ArrayList<Search> searches = new Gson().fromJson(server.data.get("searches"), new TypeToken<ArrayList<Search>>() {
            }.getType());
            AppCache.setAllSearches(searches);
            AppCache.skipOnboarding = true;
            // Documents viewed in the last 30 s leave the lists; earlier tests' views do not count.
            AppCache.lastSearchTimes.clear();
        } catch (Exception | Error e) {
            server.stop();
            throw e;
        }
    }

    /** The app's hosts point at port 8089; other test runs on this machine may hold it for a while. */
    private static StubServer startServer() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new StubServer(StubServer.loadSeed()).start(8089);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public void stop() {
        server.stop();
        AppCache.clearSession(true);
    }

    /** The seeded document with this id (the server's copy, with its hiddenFrom list). */
    public JsonObject document(String id) {
        for (JsonElement e : server.data.getAsJsonArray("documents")) {
            if (e.getAsJsonObject().get("documentId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (OkHttp replies come from other threads). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The ids of the document cards an adapter shows, in order. */
    public static List<String> cardIds(FeedAdapter adapter) {
        List<String> ids = new ArrayList<>();
        if (adapter != null) {
            for (CardKind card : adapter.items) {
                if (card instanceof DocumentCard) {
                    ids.add(((DocumentCard) card).document.getDocumentId());
                }
            }
        }
        return ids;
    }

    /** All texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
