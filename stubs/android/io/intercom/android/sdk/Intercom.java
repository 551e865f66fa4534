/*
 * Records messenger, logout and in-app message requests in fields and logcat instead of opening
 * Intercom's screens; unlike the SDK, initialize ignores the Application it gets.
 */
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Intercom support-chat client (io.intercom.android:intercom-sdk-base). The served SDK
 * cannot start in this build: its resources need a newer Material than Debian's aapt links, and its
 * screens need Jetpack Compose. This keeps the members the app calls: the client is set up once with
 * the app's keys, and the messenger, logout and in-app message visibility requests are recorded and
 * logged instead of opening Intercom's screens.
 */
public class Intercom {

    public enum Visibility { GONE, VISIBLE }

    private static Intercom client;

    public final String apiKey;
    public final String appId;
    public int messengerRequests;
    public boolean loggedOut;
    public Visibility inAppMessageVisibility = Visibility.VISIBLE;

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(apiKey, appId);
    }

    public static synchronized Intercom client() {
        if (client == null)
            throw new IllegalStateException("Intercom has not been initialized");
        return client;
    }

    public void displayMessenger() {
        messengerRequests++;
        Log.i("Intercom", "messenger requested for app " + appId);
    }

    public void logout() {
        loggedOut = true;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }
}
