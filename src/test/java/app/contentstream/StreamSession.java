/*
 * Test fixture shared by the stream and session tests. It resets the app's static state, starts
 * the local back-end on port 8089, and signs in through the launcher's form, then offers helpers
 * driven by the main looper. Back-end replies arrive on other threads, so every wait goes through
 * await, which advances the main looper one frame at a time and polls a condition until a
 * deadline. Screens are never started for real: nextStarted and started read intents from the
 * application's started-activity queue, and openStream builds the stream from the intent that the
 * Inbox tap produced. Callers must call stop after each test to free the port and clear the cached
 * session.
 */
package app.contentstream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.category.FeedAdapter;
import app.feed.card.CardKind;
import app.feed.card.DocumentCard;
import app.gui.AssistantManager;
import app.gui.NotificationTokenManager;
import app.store.ContentStreamDatabase;
import app.zentatra.MonitorFragment;
import stubserver.StubServer;

/**
 * Test fixture: the stand-in back-end on the app's port, on a device as the app finds it after
 * install, and (unless asked otherwise) Ana (company c-100) signed in through the launcher's form.
 */
public final class StreamSession {
    /**
     * The seeded user's credentials, which signIn() types into the launcher's form.
     */
    public static final String EMAIL = "ana@acme.example";
    public static final String PASSWORD = "monitor-2026";
    /** The seeded news search "Acme brand": documents 0.2 to 45 days old, d-002 with two duplicates. */
    public static final DocSource ACME = new DocSource("Acme brand", "s-101", new InboxInfoType("news"));

    /**
     * The running server: data holds the JSON it serves and changes, and served logs the paths of
     * the requests it handled.
     */
    public final StubServer server;
    /** The screen the launcher opened at sign-in. */
    public Intent home;

    public StreamSession() throws Exception {
        // The default fixture signs in; pass false to start with no one signed in.
        this(true);
    }

    /** With signedIn false no one is signed in yet (the app's own sign-in, or {@link #signIn()}, does it). */
    public StreamSession(boolean signedIn) throws Exception {
        JvmAndroidKeyStore.install();
        // The manifest's permissions are normal ones, which Android grants at install (Segment checks them).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Each test has its own application: the app's database and token state open afresh, and
        // the assistants' seen counts (kept in memory for the whole run) start unseen.
        ContentStreamDatabase._instance = null;
        NotificationTokenManager.instance = null;
        AppCache.imageServer = null;
        AppCache.preferenceCache.clear();
        // replaceAll keeps every assistant's entry and sets its count to 0.
        AssistantManager.instance.assistantCounts.replaceAll((assistant, seen) -> 0);
        // As on a device that has run before: Segment's project settings are cached, so the client
        // the app builds needs no network before it delivers events.
        String writeKey = ConstantsHelper.SEGMENT_ANALYTICS_KEY;
        // The settings are keyed by the write key and stamped with the current time. commit writes
        // synchronously, so they are stored before initAnalytics runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("analytics-android-" + writeKey, Context.MODE_PRIVATE).edit()
                .putString("project-settings-plan-" + writeKey, "{\"integrations\":{\"Segment.io\":{\"apiKey\":\""
                        + writeKey + "\"}},\"plan\":{},\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        AnalyticsTracker.initAnalytics();
        // Gives the analytics start-up 200 ms, then runs what it posted to the main looper before
        // the server starts.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        server = startServer();
        if (signedIn) {
            // On a failed sign-in the server is stopped before the exception is rethrown. No test
            // ever receives this half-built fixture, so its tearDown could not release the port.
            try {
                signIn();
            } catch (Exception | Error e) {
                server.stop();
                throw e;
            }
        }
    }

    /** The app's hosts point at port 8089; other test runs on this machine may hold it for a while. */
    private static StubServer startServer() throws Exception {
        // Retries every 200 ms for up to 120 s. A BindException after that deadline is rethrown,
        // and any other exception propagates at once.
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

    /**
     * Signs the seeded user in as a user does: the launcher's form, then the app's own start-up
     * tasks. Returns the screen the launcher opens (the home screen).
     */
    public Intent signIn() throws InterruptedException {
        return signIn(EMAIL, PASSWORD);
    }

    /** Signs in through the launcher's form as this user. */
    public Intent signIn(String email, String password) throws InterruptedException {
        // Documents viewed in the last 30 s leave the lists; earlier tests' views do not count.
        AppCache.recentlyViewedDocs.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package's launcher entry, so the form filled in is the
        // first screen a user sees.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(AuthenticationMediatorActivity.class, launch).setup().get();
        ((EditText) launcher.findViewById(R.id.login_email)).setText(email);
        ((EditText) launcher.findViewById(R.id.login_password)).setText(password);
        launcher.findViewById(R.id.login_button).performClick();
        // The click starts the sign-in requests. nextStarted idles for up to 20 s and returns the
        // first activity the app starts, which is kept as home.
        home = nextStarted(20000);
        assertNotNull("sign-in did not open the home screen", home);
        return home;
    }

    public void stop() {
        server.stop();
        // The server is stopped first, then the cached session is cleared and the token manager
        // reset, so no later reply can reach this test's state.
        AppCache.clearSession(true);
        NotificationTokenManager.instance = null;
    }

    /** The seeded document with this id (the server's copy, with its hiddenFrom list). */
    public JsonObject document(String id) {
        // A linear search of the server's documents array. It returns the element itself, so tests
        // read and change exactly what the server serves; it returns null when no id matches.
        for (JsonElement e : server.data.getAsJsonArray("documents")) {
            if (e.getAsJsonObject().get("documentId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The home screen the launcher opened, on its Inbox tab. */
    public static MonitorFragment inbox(Intent home) {
        // Builds the home screen from the saved intent and selects the tab at index 3. It returns
        // the first MonitorFragment among the fragments, or null if there is none.
        TabbedNavActivity activity = Robolectric.buildActivity(TabbedNavActivity.class, home).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MonitorFragment) {
                return (MonitorFragment) fragment;
            }
        }
        return null;
    }

    /** The next screen of this type the app starts (the home screen's tabs may start others first). */
    public static Intent started(Class<?> type) throws InterruptedException {
        // The first wait lasts up to 20 s and each later one up to 5 s. Intents of other types are
        // consumed and dropped, and null is returned once the queue stays empty.
        Intent next = nextStarted(20000);
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(5000);
        }
        return next;
    }

    /** The stream of {@link #ACME}, tapped in the home screen's Inbox, once this document shows. */
    public ContentStreamActivity openStream(String documentId) throws InterruptedException {
        return openStream(ACME.name, documentId);
    }

    /** The stream of the source with this name, tapped in the home screen's Inbox, once this document shows. */
    public ContentStreamActivity openStream(String source, String documentId) throws InterruptedException {
        // A fresh home screen is built from home on every call, so signIn must have run first.
        MonitorFragment inbox = inbox(home);
        assertTrue("inbox", await(() -> rowWithText(inbox.monitorList, source) != null));
        // The row is looked up again after the wait, because rows lays the list out anew each
        // time.
        rowWithText(inbox.monitorList, source).performClick();
        Intent intent = started(ContentStreamActivity.class);
        assertNotNull("the stream was not opened", intent);
        ContentStreamActivity stream = Robolectric.buildActivity(ContentStreamActivity.class, intent).setup().get();
        assertTrue("initial documents", await(() -> cardIds(stream.fragment.adapter).contains(documentId)));
        return stream;
    }

    /** One display frame: each wait lets the screen lay out, as a device does between replies. */
    static final Duration FRAME = Duration.ofMillis(16);

    /** Runs the main looper until the condition holds (OkHttp replies come from other threads). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 10000);
    }

    /**
     * Each pass advances the main looper by one frame and runs what falls due, checks the
     * condition, then sleeps 20 ms of real time so that reply threads can post. The condition is
     * never checked before the first idle. A timeout of 0 returns false without checking at all.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next screen the app starts, or null after the timeout (the back-end calls run meanwhile). */
    public static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        // The single-element array lets the lambda keep the intent it took. Each poll removes an
        // intent from the queue, so only the first one found is returned.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return started[0];
    }

    /** The ids of the document cards an adapter shows, in order. */
    public static List<String> cardIds(FeedAdapter adapter) {
        List<String> ids = new ArrayList<>();
        // A null adapter, as before the fragment has one, gives an empty list.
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
        // Depth-first: TextView covers buttons and edit fields too, and other non-group views add
        // nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lays the list out tall enough for every row and returns the rows. */
    public static List<View> rows(RecyclerView list) {
        // Idling first applies pending adapter changes. The exact 1080 by 20000 px layout makes
        // the list create a view for every row that fits in that height, and the children come
        // back in layout order.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first row of the list that shows this text, or null. */
    public static View rowWithText(RecyclerView list, String text) {
        // Matches a whole text exactly, in any view of the row, and returns the first such row.
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }
}
