/*
 * Reads the Unity version from the string resource named
 * "com.google.firebase.crashlytics.unity_version" and caches it in static fields that all
 * instances share, under the class lock.
 */
package app.crashlytics;

import android.content.Context;
import android.util.Log;

import app.common.ResourceUtils;

public class CrashlyticsUnityVersion implements UnityVersionProvider {
    public final Context context;

    /**
     * Set only when the resource is found; while it is missing, each call repeats the lookup.
     */
    public static boolean loaded;
    public static String unityVersion;

    public CrashlyticsUnityVersion(Context context) {
        this.context = context;
    }

    @Override
    public String getUnityVersion() {
        synchronized (CrashlyticsUnityVersion.class) {
            if (loaded) {
                return unityVersion;
            }
            int buildIdStrRes = ResourceUtils.getResourceId(this.context, "com.google.firebase.crashlytics.unity_version", "string");
            if (buildIdStrRes != 0) {
                unityVersion = this.context.getResources().getString(buildIdStrRes);
                loaded = true;
                Log.isLoggable("FirebaseCrashlytics", 2);
            }
            return unityVersion;
        }
    }
}
