package app.logging;

import android.util.Log;

/**
 * Implements the DateHelper callback without recording anything about the fragment.
 */
public class CrashlyticsLogger implements DateHelper {

    @Override
    public void logEvent(ExploreStreamFragment streamFragment) {
        // Only queries the log level; the result is not used.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }
}
