package app.crashlytics2;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.Objects;

import app.categories.AppApplication;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * The app's Crashlytics entry (FirebaseCrashlytics). Its core is the stand-in CrashlyticsCore in
 * stubs/android, because the crash-reporting library is not served on Maven Central.
 */
public class CrashlyticsWrapper {
    private static CrashlyticsWrapper instance;

    public final CrashlyticsCore core;

    public CrashlyticsWrapper(CrashlyticsCore controller) {
        this.core = controller;
    }

    public static synchronized CrashlyticsWrapper getInstance() {
        if (instance == null) {
            instance = new CrashlyticsWrapper(new CrashlyticsCore(AppApplication.context));
        }
        // Throws NullPointerException with this message if the component is not registered.
        Objects.requireNonNull(instance, "FirebaseCrashlytics component is not present.");
        return instance;
    }

    public void log(String message) {
        CrashlyticsCore controller = this.core;
        Objects.requireNonNull(controller);
        // The timestamp is relative: milliseconds since the core's start time, not wall-clock time.
        controller.log(message);
    }

    public void recordException(Throwable message) {
        CrashlyticsCore crash = this.core;
        Objects.requireNonNull(crash);
        crash.logException(message);
    }

    public void setCustomKey(String key, String value) {
        CrashlyticsCore crash = this.core;
        Objects.requireNonNull(crash);
        try {
            crash.setCustomKey(key, value);
        } catch (IllegalArgumentException e) {
            Context context = crash.context;
            // Rethrow only for debuggable apps.
            boolean debuggable = false;
            if (context != null) {
                // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE. A null context counts as not
                // debuggable.
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    debuggable = true;
                }
            }
            if (debuggable) {
                throw e;
            } else {
                // In non-debuggable apps any IllegalArgumentException from setCustomKey ends here, and no
                // update is queued.
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                return;
            }
        }
        // After a successful set, the full map of custom keys is kept, not just the changed one.
        Map<String, String> customKeysAndValues = crash.getCustomKeys();
        Log.d("FirebaseCrashlytics", "Custom keys: " + customKeysAndValues);
    }
}
