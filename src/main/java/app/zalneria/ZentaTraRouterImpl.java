/*
 * Runs when a top notification is tapped. The loaded document is attached to the notification, the
 * notification is converted into a document source, and if that source is not blank the viewer is
 * launched with analytics and banner data built from the notification.
 */
package app.zalneria;

import androidx.fragment.app.FragmentActivity;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocBannerData;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.lang.ref.WeakReference;

import app.analytics2.AnalyticsSettings;
import app.gui.IntentHelper;

/**
 * Opens the document of a tapped top notification in the document viewer, with the notification's
 * banner. Holds the activity weakly; nothing happens once it is gone.
 */
public class ZentaTraRouterImpl implements ZentaTraRouter {

    /**
     * A weak reference, so this router does not keep a finished activity reachable.
     */
    public WeakReference<FragmentActivity> activityRef;

    public ZentaTraRouterImpl(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void navigateToDocument(TopNotificationWithDocument notification, Document doc) {
        FragmentActivity activity = activityRef.get();
        // Any missing piece ends the call silently; no error is shown or logged.
        if (activity == null || notification == null || doc == null) {
            return;
        }

        // Same steps as a signals deep link in ZentaTraActivity: attach, standardize, convert.
        notification.setDocument(doc);
        notification.standardize();
        DocSource docSrc = notification.toDocSource();

        // A blank source also ends the call without launching anything.
        if (!DocSource.isBlank(docSrc)) {
            String type = notification.getAlertType();
            AnalyticsSettings analyticsSettings = new AnalyticsSettings();
            // The alert type becomes both the analytics default value and the banner's type.
            analyticsSettings.defaultValue = type;

            DocBannerData docBannerData = new DocBannerData(type, notification.getContentMainText(), notification.getContentTitleText());

            IntentHelper.launchMonitorDocView(activity, doc, 0, docSrc, analyticsSettings, false, docBannerData, null);
        }
    }
}
