/*
 * Opens a document by launching the monitor document view from an activity that is held only
 * through a WeakReference. The router therefore does not keep an activity alive. Calls made after
 * the activity has been collected do nothing.
 */
package app.selritec;

import android.app.Activity;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsSettings;
import app.gui.IntentHelper;
import app.track.FeatureFlags;

import java.lang.ref.WeakReference;

public class ActivityDocRouter implements DocRouter {
    public WeakReference<Activity> activityRef;
    /**
     * One settings object reused across calls; each openDocument overwrites its defaultValue with
     * the caller's origin.
     */
    public AnalyticsSettings tracker = new AnalyticsSettings();


    public ActivityDocRouter(final Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override public void openDocument(Document doc, DocSource docSource,
                                       boolean showTagging, String origin) {
        // Nothing is launched when the source is blank or the activity is no longer reachable.
        if (!DocSource.isBlank(docSource) && activityRef.get() != null) {
            tracker.defaultValue = origin;
            final FeatureFlags features = new FeatureFlags();
            // The showTagging flag reaches the document view through this FeatureFlags object.
            features.active = showTagging;
            IntentHelper.launchMonitorDocView(activityRef.get(), doc, -1, docSource, tracker,
                    false, null, features);
        }
    }
}
