/*
 * Carries out document-screen navigation through an activity held only by a weak reference. Every
 * method first checks that the activity is still alive, and returns quietly, sometimes with a log
 * line, when it or the required document data is missing. Work is handed to IntentHelper or to a
 * started activity, with a shared AnalyticsSettings whose default value is "WebView".
 */
package app.doclist;

import android.content.Intent;
import android.text.Spanned;
import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.PremiumContent;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.auth.AbstractSessionActivity;
import app.callback2.DocumentsListener;
import app.categories.AppCache;
import app.gui.GuiHelper;
import app.gui.IntentHelper;

import java.lang.ref.WeakReference;

public class DocViewRouterImpl implements DocViewRouter {

    /**
     * use {@link #activityRef} with caution, the values could be null.
     */
    public WeakReference<AbstractSessionActivity> activityRef;
    public final AnalyticsSettings analyticsContext;

    public DocViewRouterImpl(DocViewActivity docViewActivity2) {
        activityRef = new WeakReference<>(docViewActivity2);
        analyticsContext = new AnalyticsSettings();
        analyticsContext.defaultValue = "WebView";
    }

    @Override
    public void launchDocument(final DocModel doc, int docType, DocumentsListener boxActionCallback) {
        DocSource launchableDocSource;
        // Both the activity and the document must be present; a blank source is only logged, and
        // the method stops only when the source is null.
        if (activityRef.get() != null && doc != null) {
            launchableDocSource = doc.source;
            if (DocSource.isBlank(launchableDocSource)) {
                Log.e("MW", "MonitorDocViewRouter launchableDocSource failed on null DocSource");
            }
        } else {
            Log.e("MW", "MonitorDocViewRouter launchableDocSource failed on null DocModel");
            launchableDocSource = null;
        }

        if (launchableDocSource == null) {
            return;
        }
        // Documents whose byline lacks entitlement get a toast instead of the tagging screen.
        if (!PremiumContent.hasEntitlement(doc.byline)) {
            GuiHelper.showToast(R.string.tag_premium_content_error);
        } else {
            IntentHelper.launchTagging(activityRef.get(), doc.excerpt, doc.body, analyticsContext,
                    launchableDocSource.url, launchableDocSource.name, InfoType.getApiValueOf(launchableDocSource.infoType),
                    boxActionCallback);
        }
    }

    @Override
    public void routeToSharing(final DocModel doc, final Spanned additionalText, boolean combineWithCopy) {
        // Any missing activity, document, excerpt or source ends the call with a log entry.
        if (doc == null || activityRef.get() == null
                || doc.excerpt == null || doc.excerpt.isEmpty()
                || doc.source == null
                || analyticsContext == null) {
            Log.e("MonitorDocViewRouter", "routeToSharing");
            return;
        }

        // Extra text is followed by a newline, and null becomes an empty string.
        String loggedAdditionalText = (additionalText != null) ? additionalText + "\n" : "";
        // The shared document is the one cached in AppCache; doc only supplies the source url,
        // name and info type.
        IntentHelper.shareDocumentLinkWithCopy(activityRef.get(), loggedAdditionalText, AppCache.currentDocument,
                analyticsContext, doc.source.url, doc.source.name, InfoType.getApiValueOf(doc.source.infoType),
                combineWithCopy);
    }

    @Override
    public void goBack() {
        AbstractSessionActivity activity = activityRef.get();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void openDuplicateDocs(Document currentDocument, DocSource docSource) {
        AbstractSessionActivity activity = activityRef.get();
        // Nothing opens unless the document has duplicate content, the source is not blank and the
        // activity is alive.
        if (currentDocument == null || currentDocument.getDupDocContentSize() == 0
                || DocSource.isBlank(docSource) || activity == null) return;
        Intent intent = new Intent(activity, DuplicateDocsActivity.class);
        // The document itself goes through AppCache; only counts, source, creation time and ids
        // travel as extras.
        AppCache.setCurrentDocument(currentDocument);
        intent.putExtra("dup_count", currentDocument.getDupCount());
        intent.putExtra("dup_doc_source", docSource);
        intent.putExtra("createdAt", currentDocument.getCreatedAt());
        // The remaining-ids extra is added only for a non-empty list.
        if (currentDocument.getRemainingSelriTecIds() != null
                && currentDocument.getRemainingSelriTecIds().size() > 0) {
            intent.putStringArrayListExtra("dup_rem_doc_list", currentDocument.getRemainingSelriTecIds());
        }
        // The result returns to the activity's onActivityResult with request code 3002.
        activity.startActivityForResult(intent, 3002);
        AnalyticsTracker.trackDuplicateDocument(currentDocument, "WebView",
                docSource.url, docSource.name, docSource.infoType.getApiValue());

    }

}
