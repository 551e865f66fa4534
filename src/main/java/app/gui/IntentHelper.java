/*
 * Static helpers that start the app's screens and share flows. The navigation methods build an
 * intent and start it at once. The tag pickers fill FenviviaSession and a static presenter or
 * interactor instance before starting FENVIVIAActivity, so those fields must be set first. The
 * share methods first store the shared object in SharingIntentResultReceiver.pendingShares under
 * its id, then open a sheet or chooser whose result intent carries that id. launchMonitorDocView
 * sets AppCache.currentDocument and packs the viewer's data into one bundle, and pendingCallback
 * is cleared by the next document share.
 */
package app.gui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;

import com.obmebex.mobile.restful.ConstantsHelper;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.dashboards.shareable.ShareableDashboard;
import com.obmebex.mobile.helper.SharingIntentResultReceiver;
import com.obmebex.mobile.internal_share.internal_share_module.PrisaVoActivity;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.monitor.common.DocBannerData;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.monitor.monitor_doc_view_module.MonitorHostedDocViewActivity;
import com.obmebex.mobile.monitor.monitor_doc_view_module.MonitorRssDocViewActivity;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.analytics2.AnalyticsSettings;
import app.callback2.DocumentsListener;
import app.callback2.EnabledCallback;
import app.track.FeatureFlags;
import document.DocumentViewData;
import app.fenvivia.FenviviaSession;
import app.fenvivia.search.OlmConfig;
import app.ui.ShareSheet;
import tagging.MultiTagFenviviaMethods;
import tagging.MultiTagInteractor;
import tagging.TagFenviviaMethods;
import tagging.TagPresenter;

import app.categories.AppApplication;
import app.categories.AppCache;

/**
 * The app's navigation helper: opens the home screen and the browser and hands out the request
 * codes of the screens started for a result.
 */
public class IntentHelper {

    /** Told when the share sheet is up, so the screen that asked can enable its share action again. */
    public static EnabledCallback pendingCallback;

    /**
     * Screens started for a result, by simple name; a screen's request code is 3000 plus its place
     * here (3000 is the video player, 3003 the sign-in screen, whose results the session screens
     * ignore).
     */
    private static final List<String> RESULT_ACTIVITIES = Arrays.asList(
            "YouTubeActivity",
            "DocumentWebViewerActivity",
            "DocViewActivity",
            "AuthenticationMediatorActivity",
            "TabbedNavActivity",
            "ChangePasswordActivity",
            "DeepLinkNavigatorActivity");

    /**
     * Matches on the simple name only, so classes in different packages with the same name share a
     * code. DocViewActivity sits at index 2 and gets 3002; a class not in the list gets 2999.
     */
    public static int getActivityId(Class<?> activityClass) {
        int index = RESULT_ACTIVITIES.indexOf(activityClass.getSimpleName());
        return index < 0 ? 2999 : 3000 + index;
    }

    /** Chat is on when the server options (serverOptions "chatEnabled") say so. */
    public static boolean isChatEnabled() {
        // If the cache yields null, String.valueOf gives "null", which reads as off; "TRUE" and a
        // Boolean true both read as on.
        return "true".equalsIgnoreCase(String.valueOf(AppCache.preferenceCache.get("chatEnabled")));
    }

    /** The support chat is the Intercom messenger: it is on when chat is. */
    public static boolean isIntercomEnabled() {
        return isChatEnabled();
    }

    public static void openTabbedNav(Activity activity, int tab) {
        // Passes null for the alert title and message.
        openTabbedNav(activity, tab, null, null);
    }

    /**
     * Opens the home screen (the tabbed main screen) on a tab as a fresh task; a title and message
     * show as an alert there.
     */
    public static void openTabbedNav(Activity activity, int tab, String errorTitle, String errorMessage) {
        Intent intent = new Intent(activity, ConstantsHelper.MAIN_APPLICATION_ACTIVITY);
        intent.putExtra("startup_tab", tab);
        intent.putExtra("error_title_popup", errorTitle);
        intent.putExtra("error_msg_popup", errorMessage);
        // CLEAR_TASK takes effect only with NEW_TASK; together they remove every screen of the
        // existing task, so the home screen starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Opens the home screen on a tab; with finish the calling screen closes. */
    public static void openHomeScreen(Activity activity, boolean finish, int tab) {
        openTabbedNav(activity, tab);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The target of a wrapped (redirecting) link: the first query value that is itself an http(s)
     * URL. A link that wraps nothing is returned as it is.
     */
    public static String unwrapTargetUrl(String url) {
        Uri uri = Uri.parse(url);
        // Names are visited in query order and the first match wins, and getQueryParameter returns
        // the decoded value. For a query of id=7 and to=<an encoded https address>, id is skipped
        // and the decoded address is returned. The prefix check is case-sensitive. The URL must be
        // hierarchical, because getQueryParameterNames does not accept an opaque URI.
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null && (value.startsWith("http://") || value.startsWith("https://"))) {
                return value;
            }
        }
        return url;
    }

    public static void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The activity is started from the application context rather than an activity, which
        // Android allows only with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.instance.startActivity(intent);
    }

    /** Opens the tag picker for one document. */
    public static void tagEntitledDocument(Activity activity, Document document, int position, AnalyticsSettings analytics,
                                           String sourceUrl, String sourceName, String infoType, DocumentsListener listener) {
        // Forwards the document's id and match sentence; the picker works from the id.
        launchTagging(activity, document.getDocumentId(), document.getMatchSentence(), analytics, sourceUrl, sourceName,
                infoType, listener);
    }

    /**
     * Opens the tag picker for the document with this id: each check or create is sent at once
     * (TagFenviviaMethods), and the listener is shown the document's tags when the picker closes.
     */
    public static void launchTagging(Activity activity, String documentId, String matchSentence, AnalyticsSettings analytics,
                                     String sourceUrl, String sourceName, String infoType, DocumentsListener listener) {
        TagPresenter presenter = new TagPresenter();
        // Each launch builds a fresh presenter with no saved tags and makes it the static
        // instance, replacing the presenter of any earlier picker.
        presenter.savedTags = new HashSet<>();
        // The listener is held softly, so the picker does not keep the calling screen's listener
        // reachable; memory pressure can clear it before the picker closes.
        presenter.cache = new SoftReference<>(listener);
        presenter.analyticsContext = analytics;
        // The match sentence travels as the presenter's request token.
        presenter.requestToken = matchSentence;
        TagPresenter.instance = presenter;

        DocSource docSource = new DocSource(sourceName, sourceUrl, new InfoType(infoType));
        // All three session fields are set before startActivity. The single-document config has
        // multiSelect off.
        FenviviaSession.fenviviaConfig = tagPickerConfig(activity, false);
        FenviviaSession.searchFactory = presenter;
        // The listener ties together the presenter, the document id and the source, which is
        // everything a check or create needs.
        FenviviaSession.fenviviaListener = new TagFenviviaMethods(presenter, documentId, docSource);
        activity.startActivity(new Intent(activity, FENVIVIAActivity.class));
    }

    /**
     * Opens the tag picker for several documents: changes are queued and sent together
     * (BulkTaggingTask) when the tick is tapped; the listener gets the updated documents.
     */
    public static void launchMultiTagging(Activity activity, ArrayMap<String, TaggedDocument> documents,
                                          DocSource docSource, DocumentsListener listener) {
        MultiTagInteractor interactor = new MultiTagInteractor();
        // The caller's own map is assigned, not a copy of it.
        interactor.taggedDocuments = documents;
        // Held softly, as in launchTagging.
        interactor.presenterRef = new SoftReference<>(listener);
        MultiTagInteractor.instance = interactor;

        // multiSelect is on, so picks build up until the tick is tapped.
        FenviviaSession.fenviviaConfig = tagPickerConfig(activity, true);
        FenviviaSession.searchFactory = interactor;
        FenviviaSession.fenviviaListener = new MultiTagFenviviaMethods(interactor);
        activity.startActivity(new Intent(activity, FENVIVIAActivity.class));
    }

    private static OlmConfig tagPickerConfig(Context context, boolean multiSelect) {
        // Both pickers share these texts; only multiSelect differs between them.
        OlmConfig config = new OlmConfig();
        config.hint = context.getString(R.string.tag_picker_hint);
        config.createPrefix = context.getString(R.string.tag_picker_create_prefix);
        config.selectedHeader = context.getString(R.string.tag_picker_selected_header);
        config.searchHeader = context.getString(R.string.tag_picker_recent_header);
        config.messageTemplate = context.getString(R.string.tag_picker_created_message);
        config.actionText = context.getString(R.string.tag_picker_undo);
        config.multiSelect = multiSelect;
        return config;
    }

    /** Shares a document's link through the share sheet. */
    public static void shareDocumentByLink(Activity activity, String text, Document document, AnalyticsSettings analytics,
                                           String searchId, String searchName, String searchType) {
        // Without the copy row, the sheet gets a null title and a null link.
        shareDocumentLinkWithCopy(activity, text, document, analytics, searchId, searchName, searchType, false);
    }

    public static void shareDocumentLinkWithCopy(Activity activity, String text, Document document, AnalyticsSettings analytics,
                                                 String searchId, String searchName, String searchType) {
        // The same share, with the copy row.
        shareDocumentLinkWithCopy(activity, text, document, analytics, searchId, searchName, searchType, true);
    }

    /**
     * Shows the share sheet: the apps that take a text share (each gets the text and the link meant
     * for it), sharing by e-mail inside the product (PrisaVoActivity) and, with combineWithCopy, the
     * copy-link row. The chosen target reaches SharingIntentResultReceiver, which tracks the share.
     */
    public static void shareDocumentLinkWithCopy(Activity activity, String text, Document document, AnalyticsSettings analytics,
                                                 String searchId, String searchName, String searchType, boolean combineWithCopy) {
        String key = document.getDocumentId();
        // Stored under the document id so SharingIntentResultReceiver can find the document from
        // SHARE_DATA_KEY; sharing the same document again puts it under the same key.
        SharingIntentResultReceiver.pendingShares.put(key, document);
        Intent resultIntent = new Intent(activity, SharingIntentResultReceiver.class);
        resultIntent.putExtra("SHARE_DATA_KEY", key);
        resultIntent.putExtra("SHARE_DATA_TYPE", "DOCUMENT");
        // With no analytics, the parent type is null.
        resultIntent.putExtra("PARENT_TYPE", analytics != null ? analytics.defaultValue : null);
        resultIntent.putExtra("SEARCH_ID", searchId);
        resultIntent.putExtra("SEARCH_NAME", searchName);
        resultIntent.putExtra("SEARCH_TYPE", searchType);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, document.getTitleString());
        List<Intent> apps = new ArrayList<>();
        // Builds one explicit intent per app that accepts a text/plain send. new
        // Intent(sendIntent) copies the base intent, so each target gets its own component and
        // text.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(sendIntent, 0)) {
            String packageName = info.activityInfo.packageName;
            Intent target = new Intent(sendIntent);
            target.setComponent(new ComponentName(packageName, info.activityInfo.name));
            target.setPackage(packageName);
            // The text is joined to the link as it is, so any space or newline before the link
            // must end the text. Mail packages get getShareUrl(true) and other apps get
            // getShareUrl(false).
            target.putExtra(Intent.EXTRA_TEXT,
                    text + document.getShareUrl(SharingIntentResultReceiver.isMailPackage(packageName)));
            apps.add(target);
        }
        Intent byEmail = new Intent(activity, PrisaVoActivity.class);
        // Pinned to this app's own package; the in-app e-mail option comes last in the list.
        byEmail.setPackage(activity.getPackageName());
        byEmail.putExtra("docid", key);
        apps.add(byEmail);

        // The copy row gets the document title and the non-mail link, which is the same link that
        // non-mail apps receive.
        ShareSheet shareSheet = combineWithCopy
                ? new ShareSheet(activity, apps, resultIntent, document.getTitleString(), document.getShareUrl(false))
                : new ShareSheet(activity, apps, resultIntent, null, null);
        // The sheet is shown only if it built a bottom sheet.
        if (shareSheet.bottomSheet != null) {
            shareSheet.bottomSheet.show();
        }
        // The callback fires once and is then cleared, so a later share does not call back a
        // screen that has moved on.
        if (pendingCallback != null) {
            pendingCallback.onEnabledChanged(true);
            pendingCallback = null;
        }
    }

    /**
     * Shares a shared dashboard's title and link through the system chooser. The chosen target
     * reaches SharingIntentResultReceiver, which tracks the re-share with parentType.
     */
    public static void shareDashboard(Activity activity, ShareableDashboard dashboard, String parentType) {
        if (activity == null || dashboard == null) {
            return;
        }
        String key = dashboard.getId();
        SharingIntentResultReceiver.pendingShares.put(key, dashboard);
        Intent resultIntent = new Intent(activity, SharingIntentResultReceiver.class);
        resultIntent.putExtra("SHARE_DATA_KEY", key);
        resultIntent.putExtra("SHARE_DATA_TYPE", "SHAREABLE_DASHBOARD");
        resultIntent.putExtra("PARENT_TYPE", parentType);
        // With request code 0 and FLAG_UPDATE_CURRENT, an earlier pending intent for the receiver
        // is reused with this share's extras, so the latest share's key is the one delivered.
        // FLAG_MUTABLE lets the system add the chosen component to the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, dashboard.getTitle());
        // The text carries the title and the link on two lines.
        sendIntent.putExtra(Intent.EXTRA_TEXT, dashboard.getTitle() + "\n" + dashboard.getURL());
        // The chooser reports the chosen target through the IntentSender, which is how the
        // receiver learns of the share.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share),
                pendingIntent.getIntentSender()));
    }

    /**
     * Opens a document of a list in the document viewer (request 3001): hosted content in
     * MonitorHostedDocViewActivity, everything else in MonitorRssDocViewActivity, which fetches the
     * document by id. The document becomes AppCache.currentDocument; the viewer's data tray and
     * action card are filled from the "extra" bundle, the banner from
     * INTENT_EXTRA_DOCUMENT_BANNER_DATA.
     */
    public static void launchMonitorDocView(Activity activity, Document document, int index, DocSource docSource,
                                            AnalyticsSettings analytics, boolean allowManageTags,
                                            DocBannerData bannerData, FeatureFlags featureFlags) {
        // Nothing opens without both an activity and a document.
        if (activity == null || document == null) {
            return;
        }
        // Set before the viewer starts.
        AppCache.setCurrentDocument(document);
        // isHosted may be null, and Boolean.TRUE.equals treats null as not hosted.
        boolean hosted = Boolean.TRUE.equals(document.isHosted());
        DocumentViewData viewData = new DocumentViewData(document, docSource);
        DocModel model = viewData.docModel;
        // The hide entry is offered where the list can drop the card, similar documents where the
        // caller allows them.
        model.pinned = allowManageTags;
        // With no flags the model is enabled; otherwise either flag enables it.
        model.enabled = featureFlags == null || featureFlags.enabled || featureFlags.active;

        Bundle extra = new Bundle();
        extra.putString("docid", document.getDocumentId());
        // The caller's index: -1 from news cards, the adapter position from social cards.
        extra.putInt("index", index);
        extra.putCharSequence("title", viewData.sourceLabel);
        extra.putCharSequence("subtitle", viewData.subtitle);
        extra.putCharSequence("docTitle", viewData.title);
        if (document.getKeywords() != null) {
            // Keywords are copied into an ArrayList, the type putStringArrayList takes; null
            // keywords leave the key out of the bundle.
            extra.putStringArrayList("keywords", new ArrayList<>(document.getKeywords()));
        }
        extra.putString("url", document.getStatUrl());
        extra.putString("c_url", document.getSourceUrl());
        if (document.allowTranslate()) {
            // The source language is sent only when translation is allowed.
            extra.putString("translatefromlanguage", document.getLanguage());
        }
        extra.putBoolean("INTENT_EXTRA_IS_HOSTED", hosted);
        extra.putInt("INTENT_EXTRA_SPECIAL_HANDLING", document.getSpecialHandlingBitField());
        extra.putParcelable("INTENT_EXTRA_DOC_WEBVIEW_DATA_MODEL", model);
        // The duplicates row shows the count, as on the card; no duplicates hide it.
        if (model.priority > 0) {
            extra.putString("INTENT_EXTRA_DUPE_TEXT", model.title);
        }
        extra.putString("INTENT_EXTRA_REACH_TEXT", model.summary);
        extra.putLong("INTENT_EXTRA_REACH", model.timestamp);
        extra.putString("INTENT_EXTRA_SENTIMENT_TEXT", GuiHelper.getSentimentLabel(document.getSentiment()));
        extra.putBoolean("INTENT_EXTRA_SENTIMENT_MODIFIED", document.isSentimentModified());
        extra.putInt("INTENT_EXTRA_SENTIMENT_ICON_IDX", model.reach);

        // Chosen from the same null-safe hosted flag that goes into INTENT_EXTRA_IS_HOSTED.
        Intent intent = new Intent(activity, hosted ? MonitorHostedDocViewActivity.class : MonitorRssDocViewActivity.class);
        intent.putExtra("extra", extra);
        // bannerData may be null; the extra is put either way.
        intent.putExtra("INTENT_EXTRA_DOCUMENT_BANNER_DATA", bannerData);
        // 3001 equals the code getActivityId gives DocumentWebViewerActivity, which is index 1 of
        // the list.
        activity.startActivityForResult(intent, 3001);
    }
}
