/*
 * Carries out screen navigation against the hosting activity, held through a weak reference. Each
 * route first checks that the activity still exists, then either logs or does nothing when it is
 * gone. Document screens, sharing and tagging launch through IntentHelper, and every launch shares
 * one analytics settings object defaulting to WhatsNew. Moving between searches and going back
 * call the activity's WhatsNewView methods instead. Both tagging routes set AppCache.dirty before
 * launching.
 */
package app.whatsnew.search;

import android.text.Spanned;
import android.util.ArrayMap;
import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.model.enumerators.PremiumContent;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.auth.AbstractSessionActivity;
import app.callback2.DocumentsListener;
import app.callback2.WhatsNewView;
import app.categories.AppCache;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import app.track.FeatureFlags;

import java.lang.ref.WeakReference;

public class WhatsNewSearchContentRouterImpl implements WhatsNewSearchContentRouter {

    /**
     * Weak, so this router does not keep a finished activity alive.
     */
    public WeakReference<AbstractSessionActivity> activityRef;
    /**
     * Shared by every launch from this router.
     */
    public final AnalyticsSettings analytics;

    /**
     * Keeps a weak reference to the activity that contains the fragment
     *
     * @param activity the activity that contains the fragment
     */
    public WhatsNewSearchContentRouterImpl(AbstractSessionActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        analytics = new AnalyticsSettings();
        analytics.defaultValue = "WhatsNew";
    }

    @Override
    public void routeToMultiTagging(ArrayMap<String, TaggedDocument> taggedDocuments, DocSource docSource, DocumentsListener listener) {
        if (activityRef.get() == null) {
            Log.e("WNSCListRouter", "routeToMultiTagging");
            return;
        }
        AnalyticsTracker.trackWhatsNew("Bulk Tag Add");
        // Marks the shared cache stale before tagging, so tag changes can be reloaded.
        AppCache.dirty = true;
        IntentHelper.launchMultiTagging(activityRef.get(), taggedDocuments, null, listener);
    }

    @Override
    public void routeBack() {
        // Going back only clears the host's selection, and does nothing for an activity that is
        // not a WhatsNewView.
        if (activityRef.get() != null && activityRef.get() instanceof WhatsNewView) {
            //clear selection
            ((WhatsNewView) activityRef.get()).clearSelection();
        }
    }

    /**
     * Tag a document
     */
    @Override
    public void routeToTagging(DocSource docSource, Document document, int position, DocumentsListener listener) {
        if (activityRef.get() != null) {
            // Only documents whose provider has an entitlement can be tagged; all others show a
            // toast instead.
            if (PremiumContent.hasEntitlement(document.getProvider())) {
                AppCache.dirty = true;
                IntentHelper.tagEntitledDocument(
                        activityRef.get(),
                        document,
                        position,
                        analytics,
                        docSource.url,
                        docSource.name,
                        docSource.infoType.category,
                        listener
                );
            } else {
                GuiHelper.showToast(R.string.tag_premium_content_error);
            }
        }
    }

    /**
     * Share a document
     */
    @Override
    public void routeToSharing(DocSource docSource, Document document, Spanned messageTitle, boolean byEmail) {
        if (document == null || activityRef.get() == null || docSource == null) {
            Log.e("WNSCListRouter", "routeToSharing");
            return;
        }

        String title;
        // Concatenation turns the Spanned title into plain text. For example, Report becomes
        // Report followed by a newline, and a null title becomes an empty string.
        if (messageTitle != null) {
            title = messageTitle + "\n";
        } else {
            title = "";
        }

        IntentHelper.shareDocumentByLink(
                activityRef.get(),
                title,
                document,
                analytics,
                document.getDocumentId(),
                document.getTitleString(),
                docSource.infoType.category
        );
    }

    /**
     * Open a translated document
     */
    @Override
    public void routeToTranslatedDocument(DocSource docSource, Document document) {
        if (activityRef.get() == null || document == null || docSource == null) {
            Log.e("WNSCListRouter", "routeToTranslatedDocument");
            return;
        }
        // Same launch as routeToDocument, except that the boolean argument is true.
        IntentHelper.launchMonitorDocView(activityRef.get(), document, -1, docSource, analytics, true, null, FeatureFlags.disabled());
    }

    /**
     * Route to next search
     *
     * @param position the position of the current search
     */
    @Override
    public void routeToNextSearch(int position) {
        // For example, with four searches, position 3 is the last one and sets loading, while
        // position 1 opens item 2. A position of -1 opens item 0.
        if (activityRef.get() != null && activityRef.get() instanceof WhatsNewView) {
            WhatsNewView whatsNewView = (WhatsNewView) activityRef.get();

            // mark current as read, then open the next one or finish
            whatsNewView.addSelected(whatsNewView.getFullSearch());
            if (whatsNewView.getItems().size() - 1 == position) {
                // last item in the list, we are done
                AnalyticsTracker.trackWhatsNew("Done Search");
                whatsNewView.setLoading(true);
            } else if (whatsNewView.getItems().size() > position) {
                //This is not the last one, so show the next search
                AnalyticsTracker.trackWhatsNew("Next Search");
                // Assumes every host item is a WhatsNewFullSearchModel; any other type fails the
                // cast.
                whatsNewView.setFullSearch((WhatsNewFullSearchModel) whatsNewView.getItems().get((position + 1)));
            }
        }
    }

    /**
     * Open a document
     */
    @Override
    public void routeToDocument(DocSource docSource, Document document) {
        if (activityRef.get() == null || document == null || docSource == null) {
            Log.e("WNSCListRouter", "routeToDocument");
            return;
        }
        IntentHelper.launchMonitorDocView(activityRef.get(), document, -1, docSource, analytics, false, null, FeatureFlags.disabled());
    }
}
