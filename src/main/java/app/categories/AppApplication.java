/*
 * Application subclass whose onCreate publishes itself through static fields, gets the Firebase
 * Analytics instance, restores the stored auth state, creates four notification channels and then
 * initializes Intercom. It also creates a shared thread pool and the explore-search database
 * lazily, under a lock, on first request. The static string helpers all read resources through
 * appContext, so they return the wrong strings, or fail, if called before onCreate has run.
 */
package app.categories;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.gui.AuthPreferences;
import com.obmebex.mobile.restful.ConstantsHelper;
import io.intercom.android.sdk.Intercom;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The manifest's Application: holds the app-wide context handles and helpers, restores the stored
 * session and creates the notification channels at start.
 */
public class AppApplication extends Application {

    /**
     * Channel ids, which also serve as the user-visible channel names.
     */
    private static final String INSTANT_NOTIFICATIONS = "instant_notifications";
    private static final String WN_NOTIFICATIONS = "whats_new_notifications";
    private static final String EVENTS_NOTIFICATIONS = "events_notifications";
    private static final String EXPLORE_NOTIFICATIONS = "explore_notifications";

    public static AppApplication instance;
    public static Context context;
    /** The context whose resources follow the saved language (see LocaleHelper.applyLocale). */
    public static Context appContext;

    public ExecutorService executor;
    /**
     * Stays null until the first getThreadPool call.
     */
    private ThreadPoolExecutor threadPool;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static handles are set before the other steps, so getAppString and the other lookups
        // already resolve while those steps run.
        instance = this;
        context = this;
        // appContext starts out as the application itself; every string helper below reads its
        // resources through it.
        appContext = this;
        analytics = FirebaseAnalytics.getInstance(this);

        AuthPreferences.loadAuthState();
        createNotificationChannels();
        Intercom.initialize(this, ConstantsHelper.INTERCOM_API_KEY, ConstantsHelper.INTERCOM_APP_ID);
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26 (Oreo); older systems skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String[] channels = {INSTANT_NOTIFICATIONS, WN_NOTIFICATIONS, EVENTS_NOTIFICATIONS, EXPLORE_NOTIFICATIONS};
        // Every channel gets IMPORTANCE_DEFAULT. Creating a channel whose id already exists is
        // allowed, so this can run on every start.
        for (String channel : channels)
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * synchronized so that concurrent first calls share a single pool.
     */
    public synchronized ThreadPoolExecutor getThreadPool() {
        // Core 2, maximum 4, 30-second keep-alive. With an unbounded LinkedBlockingQueue the pool
        // starts threads beyond the two core ones only when the queue refuses a task, which an
        // unbounded queue never does, so extra tasks wait in the queue.
        if (threadPool == null)
            threadPool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        return threadPool;
    }

    // The saved explore searches (recent searches). No migrations exist, so a schema change
    // starts the file afresh.
    public synchronized com.obmebex.mobile.database.explore.ExploreSearchDatabase getExploreSearchDatabase() {
        // Built on first use under the method's lock, so all callers share one database instance.
        if (exploreSearchDatabase == null)
            exploreSearchDatabase = androidx.room.Room.databaseBuilder(this, com.obmebex.mobile.database.explore.ExploreSearchDatabase.class, "explore_search.db")
                    .fallbackToDestructiveMigration().build();
        return exploreSearchDatabase;
    }

    private com.obmebex.mobile.database.explore.ExploreSearchDatabase exploreSearchDatabase;

    public static String getAppString(int id) {
        return appContext.getString(id);
    }

    public static String getAppFormattedString(int id, Object... args) {
        // args fill the format placeholders of the string resource.
        return appContext.getString(id, args);
    }

    public static String formatAppString(int id, Object... args) {
        // Gives the same result as getAppFormattedString.
        return getAppFormattedString(id, args);
    }

    public static String getAppQuantityString(int id, int quantity) {
        // quantity both picks the plural form and serves as its only format argument; for example,
        // 3 chooses the "other" form in English and fills %d with 3.
        return appContext.getResources().getQuantityString(id, quantity, quantity);
    }

    /**
     * Read-only access to the channel ids for code that posts notifications.
     */
    public static String getInstantNotifications() {
        return INSTANT_NOTIFICATIONS;
    }

    public static String getWnNotifications() {
        return WN_NOTIFICATIONS;
    }

    public static String getEventsNotifications() {
        return EVENTS_NOTIFICATIONS;
    }

    public static String getExploreNotifications() {
        return EXPLORE_NOTIFICATIONS;
    }
}
