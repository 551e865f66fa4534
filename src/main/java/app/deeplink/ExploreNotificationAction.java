/*
 * Opens the document carried by an explore notification in the document viewer, once an activity
 * is attached. Analytics are labelled as coming from the explore notification, all info types are
 * passed, and both feature flags are turned off.
 */
package app.deeplink;

import app.analytics2.AnalyticsSettings;
import app.gui.IntentHelper;
import app.track.FeatureFlags;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.monitor.common.DocSource;

public class ExploreNotificationAction extends AbstractDocumentHandler {

    public ExploreNotificationAction(DeepLink prev) {
        super(prev);
    }

    @Override
    public void finishRequest() {
        if (activity != null) {
            final AnalyticsSettings analyticsSettings = new AnalyticsSettings();
            analyticsSettings.defaultValue = "Explore";
            analyticsSettings.platform = "explore_notification";
            final FeatureFlags featureFlags = new FeatureFlags();
            featureFlags.active = false;
            featureFlags.enabled = false;
            IntentHelper.launchMonitorDocView(activity, deepLink.document, 0, new DocSource(null, null, new InfoType("all")), analyticsSettings, false, null, featureFlags);
        }
    }
}
