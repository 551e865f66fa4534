/*
 * Turns the list presenter's routing requests into activity launches from the hosting fragment's
 * activity, and wires the presenter, router and interactor together. bindPresenter configures a
 * DocumentListPresenter2 with its source and optional filter, and links a new
 * DocumentListPresenter to it as interactor. The constructor captures the fragment's activity as
 * an AbstractSessionActivity once, and routes that need it return without action when it was not
 * available then. Documents open through IntentHelper, while duplicates and video use explicit
 * intents with request codes 3002 and 3000.
 */
package app.contentstream;

import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obmebex.mobile.activity.YouTubeActivity;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.auth.AbstractSessionActivity;
import app.callback2.DocumentsListener;
import app.categories.AppCache;
import app.gui.IntentHelper;
import app.track.FeatureFlags;

/**
 * App implementation of the DocumentListRouter.
 */
public class DocumentListRouterImpl implements DocumentListRouter {

    /**
     * Must run before the presenter requests documents, since requestDocs returns early without an
     * interactor. A non-blank source is also written to the AppCache globals, and currentQuery is
     * cleared. isFiltered is true exactly when docsParam is non-null, and the interactor gets a
     * back reference to the presenter.
     */
    public static void bindPresenter(@NonNull DocumentListPresenter2 presenter, @NonNull DocumentListRouterImpl router,
                                     @NonNull DocSource docSource, @Nullable FilteredDocumentSearchParameters docsParam) {
        DocumentListPresenter presenterInteractor = new DocumentListPresenter();
        presenter.docSource = docSource;
        if(!DocSource.isBlank(docSource)) {
            AppCache.lastPollId = docSource.url;
            AppCache.lastSyncId = docSource.name;
            AppCache.currentInfoType = docSource.infoType;
            AppCache.currentQuery = null;
        }
        presenter.searchParameters = docsParam;
        presenter.isFiltered = docsParam != null;
        presenter.setRouter(router);
        presenter.setInteractor(presenterInteractor);
        presenterInteractor.setPresenter(presenter);
    }


    public Fragment fragment;
    /**
     * Shared settings labelled Card List, passed to every document view opened here.
     */
    public AnalyticsSettings trackingInfo = new AnalyticsSettings();
    /**
     * Stays null when the fragment had no activity at construction, or when that activity is not
     * an AbstractSessionActivity. Multi-tagging and the callback route then do nothing.
     */
    public AbstractSessionActivity authActivity = null;

    public DocumentListRouterImpl(@Nullable Fragment fragment) {
        this.fragment = fragment;
        trackingInfo.defaultValue = "Card List";
        if(fragment != null && fragment.getActivity() != null) {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity instanceof AbstractSessionActivity) {
                authActivity = (AbstractSessionActivity) activity;
            }
        }
    }

    /**
     * Logs and returns when the selection is empty, the source is blank, the fragment is detached
     * or no session activity was captured.
     */
    @Override
    public void routeToMultiTagging(ArrayMap<String, TaggedDocument> selectedMap, DocSource docSource, DocumentsListener callback) {
        if (selectedMap.isEmpty() || DocSource.isBlank(docSource) ||
                fragment == null || fragment.getActivity() == null) {
            Log.e("McontentStream", "routeToMultiTagging fails");
            return;
        }
        if (authActivity == null) {
            Log.e("McontentStream", "authenticatedActivity == null");
            return;
        }
        IntentHelper.launchMultiTagging(authActivity, selectedMap, docSource, callback);
    }

    /**
     * Opens the document with tag management allowed; the preview route below is the same call
     * with it disallowed.
     */
    @Override
    public void routeToDocument(Document document, DocSource docomentSource, int index) {
        openDocument(document, docomentSource, index, true);
    }

    @Override
    public void routeToDocumentPreview(Document document, DocSource docomentSource, int index) {
        openDocument(document, docomentSource, index, false);
    }

    /**
     * Unlike openDocument, it goes through tagEntitledDocument on the captured session activity
     * and passes the listener on; every missing input makes it return silently.
     */
    @Override
    public void routeToDocumentWithCallback(Document document, DocSource docomentSource, int index, DocumentsListener listener) {
        if (fragment == null) {
            return;
        }
        if(docomentSource == null) {
            return;
        }
        if(authActivity == null) {
            return;
        }

        IntentHelper.tagEntitledDocument(authActivity, document, index, trackingInfo, docomentSource.url, docomentSource.name, InfoType.getApiValueOf(docomentSource.infoType), listener);
    }

    // opens the duplicates list of a document
    @Override
    public void routeToDuplicates(Document document, DocSource docSource, String filteredSearchData) {

        // Nothing opens for a document without duplicate content, a blank source or a detached
        // fragment.
        if (document == null ||
                document.getDupDocContentSize() == 0||
                DocSource.isBlank(docSource) ||
                fragment == null || fragment.getActivity() == null) {
            return;
        }
        final Intent intent = new Intent(fragment.getContext(), DuplicateDocsActivity.class);
        // The document itself is handed over through AppCache. The intent carries only its
        // duplicate count, source, search data, creation time and any remaining ids.
        AppCache.setCurrentDocument(document);
        //Send after search data;
        intent.putExtra("dup_count", document.getDupCount());
        intent.putExtra("dup_doc_source", docSource);
        intent.putExtra("filtered_search_data", filteredSearchData);

        //sending time of document created at
        intent.putExtra("createdAt", document.getCreatedAt());
        if (document.getRemainingSelriTecIds() != null && document.getRemainingSelriTecIds().size() > 0) {
            intent.putStringArrayListExtra("dup_rem_doc_list", document.getRemainingSelriTecIds());
        }
        // Started for a result with request code 3002, then tracked under the Card List screen
        // name.
        fragment.getActivity().startActivityForResult(intent, 3002);

        AnalyticsTracker.trackDuplicateDocument(document, "Card List", docSource.url, docSource.name, docSource.infoType.getApiValue());

    }
    /**
     * Opens the video viewer.
     * @param videoId Video id, may be null.
     * @param videoTime Video time parameter can be used for resuming video.
     */
    @Override
    public void routeToVideo(String videoId, float videoTime) {
        if(videoId == null || videoId.isEmpty()) {
            return;
        }
        // Without a fragment the call does nothing; the result is requested under code 3000.
        if(fragment != null) {
            ComponentActivity activity = fragment.getActivity();
            if(activity == null) {
                return;
            }
            final Intent intent = new Intent(activity, YouTubeActivity.class);
            intent.putExtra("PARAM_VIDEO_ID", videoId);
            intent.putExtra("PARAM_VIDEO_TIME", videoTime);
            activity.startActivityForResult(intent, 3000);
        }

    }

    /**
     * A fresh, enabled FeatureFlags object is built for each launch. allowManageTags is what
     * separates a full open from a preview.
     */
    public final void openDocument(Document document, DocSource docSource, int index, boolean allowManageTags) {

        if (document == null ||
        DocSource.isBlank(docSource) ||
        fragment == null) {
            return;
        }
        final FeatureFlags featureFlags = new FeatureFlags();
        featureFlags.enabled = true;
        IntentHelper.launchMonitorDocView(fragment.getActivity(), document, index, docSource, trackingInfo, allowManageTags,null, featureFlags);
    }

}
