/*
 * Keeps the signed-in session in two SharedPreferences files. "AuthenticationMediatorActivity"
 * holds the token, its expiry and JSON copies of the user and company.
 * "mw_will_be_cleared_on_logout" holds per-user flags that clearAuthPrefs wipes. loadAuthState
 * copies the stored values into AppCache fields and saveAuthState writes those fields back, so
 * AppCache is the working copy and the files are the persisted one. saveToken and saveUserResponse
 * each write only part of the stored state, and getNotificationPermissions builds its result once
 * and keeps it in AppCache.
 */
package app.gui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obmebex.meltwaterkit.authentication.Preferences;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.meltwaterkit.authentication.models.MWUserResponse;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import app.analytics2.UserTypeTracker;
import app.categories.AppApplication;
import app.categories.AppCache;

import java.util.Date;

public class AuthPreferences {
    /**
     * One shared Gson instance with default settings. saveAuthState and saveUserResponse use it to
     * turn user and company objects into JSON strings.
     */
    public static final Gson gson = new GsonBuilder().create();

    public static void clearAuthPrefs() {
        String authPrefsName = "AuthenticationMediatorActivity";
        SharedPreferences authPrefs = AppApplication.instance.getSharedPreferences(authPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor authPrefsEditor = authPrefs.edit();
        // Only the company entry is blanked here; the token, expiry and user stay stored. The
        // empty string later makes loadAuthState set AppCache.company to null, because Gson
        // returns null for empty input.
        authPrefsEditor.putString("company", "");
        authPrefsEditor.apply();

        SharedPreferences.Editor preferencesEditor = AppApplication.instance
                .getSharedPreferences("mw_will_be_cleared_on_logout", Context.MODE_PRIVATE)
                .edit();
        // Removes every key in the logout file, including the notification flags read by
        // getNotificationPermissions.
        preferencesEditor.clear();
        preferencesEditor.commit(); // commit writes synchronously
    }

    public static boolean shouldShowOnboarding() {
        // Defaults to true, so onboarding shows until false is stored under
        // "show_application_onboarding".
        boolean showOnboardingPref = AppApplication.instance
                .getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                .getBoolean("show_application_onboarding", true);

        return showOnboardingPref;
    }

    public static NotificationPermissions getNotificationPermissions() {
        // The object is built only on the first call. Later calls return the cached object even if
        // the stored flags change, until AppCache.notificationPermissions is set back to null.
        if (AppCache.notificationPermissions == null) {
            SharedPreferences preferences = AppApplication.instance
                    .getSharedPreferences("mw_will_be_cleared_on_logout", Context.MODE_PRIVATE);

            // Each flag defaults to false, so a missing flag reads as disabled, as it does after
            // clearAuthPrefs empties the file.
            boolean notificationsCenterEnabled = preferences.getBoolean("notificationsCenterEnabled", false);
            boolean topTweetsEnabled = preferences.getBoolean("topTweetsEnabled", false);
            boolean signalsEnabled = preferences.getBoolean("signalsEnabled", false);
            boolean topNewsEnabled = preferences.getBoolean("topNewsEnabled", false);

            AppCache.notificationPermissions = new NotificationPermissions(
                    notificationsCenterEnabled,
                    topTweetsEnabled,
                    signalsEnabled,
                    topNewsEnabled
            );
        }

        return AppCache.notificationPermissions;
    }

    public static void loadAuthState() {
        Gson gson = new GsonBuilder().create();

        String authPrefsName = "AuthenticationMediatorActivity";
        SharedPreferences authPrefs = AppApplication.instance.getSharedPreferences(authPrefsName, Context.MODE_PRIVATE);

        AppCache.authToken = Preferences.getToken(authPrefs);

	    ConstantsHelper.initRuntimeEnvironment();
        // -1 marks an expiry that was never stored.
        AppCache.tokenExpiry = authPrefs.getLong("authenticationTokenExpires_long", -1L);

        String userString = authPrefs.getString("user", "");
        // Gson turns the empty-string default into null, so with no saved user AppCache.user
        // becomes null rather than an empty object.
        AppCache.user = gson.fromJson(userString, MWUser.class);

        String companyString = authPrefs.getString("company", "");
        AppCache.company = gson.fromJson(companyString, MWCompany.class);
    }

    public static void saveAuthState() {
        // Tracking runs before anything is written.
        UserTypeTracker.trackUserType();

        String authPrefsName = "AuthenticationMediatorActivity";
        SharedPreferences authPrefs = AppApplication.instance.getSharedPreferences(authPrefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor authPrefsEditor = authPrefs.edit();

        // The token, expiry, language, user and company go into one editor and are applied
        // together. AppCache.user and its language must be non-null, because both are
        // dereferenced; the language is stored lowercased.
        Preferences.encryptSaveToken(AppCache.authToken, authPrefsEditor);
        authPrefsEditor.putLong("authenticationTokenExpires_long", AppCache.tokenExpiry);
        authPrefsEditor.putString("language", AppCache.user.getLanguage().toLowerCase());

        authPrefsEditor.putString("user", gson.toJson(AppCache.user));
        authPrefsEditor.putString("company", gson.toJson(AppCache.company));
        authPrefsEditor.apply();
    }

    public static void saveToken(String token, long tokenExpires) {
        // The cache is updated first, so AppCache holds the new token even before the asynchronous
        // apply calls reach disk.
        AppCache.authToken = token;
        AppCache.tokenExpiry = tokenExpires;
        SharedPreferences authPrefs = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor authPrefsEditor = authPrefs.edit();
        // Wall-clock milliseconds of this update, written in its own apply before the token edit.
        authPrefsEditor.putLong("last_time_token_updated", new Date().getTime());
        authPrefsEditor.apply();

        authPrefs = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        authPrefsEditor = authPrefs.edit();

        // A null or empty token is stored as an empty "authenticationToken" value instead of going
        // through encryptSaveToken.
        if (token != null && !token.isEmpty())
            Preferences.encryptSaveToken(token, authPrefsEditor);
        else
            authPrefsEditor.putString("authenticationToken", "");

        // The expiry is written in both branches.
        authPrefsEditor.putLong("authenticationTokenExpires_long", tokenExpires);
        authPrefsEditor.apply();
    }

    public static void saveUserResponse(MWUserResponse userResponse) {
        SharedPreferences authPrefs = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor authPrefsEditor = authPrefs.edit();
        // Only the stored JSON changes; AppCache.user and AppCache.company stay as they are until
        // loadAuthState runs.
        authPrefsEditor.putString("user", gson.toJson(userResponse.getUser()));
        authPrefsEditor.putString("company", gson.toJson(userResponse.getCompany()));
        authPrefsEditor.apply();
    }

    public static void setShowOnboarding(boolean showOnboarding) {
        SharedPreferences prefs = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showonboarding", showOnboarding);
        editor.apply();
    }

    public static void saveFcmToken(String fcmToken) {
        SharedPreferences prefs = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a plain string next to the auth entries, without going through
        // encryptSaveToken.
        editor.putString("fcmToken", fcmToken);
        editor.apply();
    }



}
