/*
 * Handles a deep link to one document when an auth token is present. attach first calls
 * requestDocumentById; when that returns false, it opens tab 1 for a shareable dashboard, opens
 * the link in the browser, or submits a DocumentGetByIdRequest for the link's docId. A successful
 * fetch stores the standardized document on the deep link and in AppCache.userSession, then
 * finishRequest starts ContentStreamActivity in a new, cleared task with search extras and tracks
 * the link's action. Responses with any other tag go to the superclass, and resolveResponseCode
 * picks which request's status to report for a tag.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.DeepLinkData;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.gui.IntentHelper;
import encoding.IdEncoder;

/**
 * Class to handle Deep linking to specific documents, when a valid session
 * is available (API-key is present)
 */

public class DocumentDeepLinkHandler extends AbstractDocumentHandler {
	/**
	 * Matched against the callback tag to recognise responses to docIdRequest.
	 */
	private static final String REQ_TAG = "Get Document By DocId";
	/**
	 * Created only in attach, when requestDocumentById returns false and the link carries a docId.
	 */
	public DocumentGetByIdRequest docIdRequest;

	public DocumentDeepLinkHandler(DeepLink deeplink) {
		super(deeplink);
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		// The handler does nothing unless both an auth token and a deep link are present.
		boolean apiValid = AppCache.authToken != null;
		boolean linkValid = deepLink != null;

		if (apiValid && linkValid) {
			if (!requestDocumentById()) {
				// Without a document id, fall back to the dashboard or to the browser
				if (deepLink.docId == null) {
					// deepLink.type is dereferenced here, so a link without a docId is expected to
					// have a type.
					if(deepLink.type.equals("sharable_dashboard")) {
						IntentHelper.openTabbedNav(this.activity, 1);
					} else {
						// Do not keep this session
						AppCache.userSession = null;
						// finishRequest starts ContentStreamActivity before the browser is opened,
						// and the URL gets "&viewInBrowser" appended as is.
						finishRequest();
						IntentHelper.openInBrowser(deepLink.url.concat("&viewInBrowser"));
					}
				} else {
					docIdRequest = new DocumentGetByIdRequest(this, deepLink.docId);
					docIdRequest.submit();
				}
			}
		}
	}

	@Override
	public int resolveResponseCode(String reqTag) {
		// Any tag other than the two known ones reports 503.
		int responseCode = 503;
		if (REQ_TAG.equals(reqTag)) {
			// docIdRequest is set only in attach, when the link carries a document id.
			responseCode = docIdRequest.getResponseCode();
		} else if ("Search Document By DocId".equals(reqTag)) {
			responseCode = documentRequest.getResponseCode();
		}
		return responseCode;
	}

	@Override
	public void finishRequest() {
		Intent intent = new Intent(activity, ContentStreamActivity.class);
		DeepLinkData searchData = deepLink.data;
		// With search data, id and name go into the intent and into AppCache, and currentInfoType
		// is reset.
		if (searchData != null) {
			intent.putExtra("search_id", searchData.getId());
			intent.putExtra("search_name", searchData.getName());

			String searchId = searchData.getId();
			String searchName = searchData.getName();
			String searchType = searchData.getType();
			AppCache.lastPollId = searchId;
			AppCache.lastSyncId = searchName;
			AppCache.currentQuery = searchType;
			AppCache.currentInfoType = null;

			String type = searchData.getType();
			InfoType searchInfoType;
			// Example: "tag" gives InboxInfoType("tag"); "BROADCAST" matches case-insensitively
			// and gives InfoType("broadcast"); any other type gives "news" or "social" from the
			// document's media type, or "news" with no document.
			if ("tag".equals(type)) {
				searchInfoType = new InboxInfoType("tag");
			} else if ("rss".equals(type)) {
				searchInfoType = new InboxInfoType("rss");
			} else if (type != null && type.equalsIgnoreCase("broadcast")) {
				searchInfoType = new InfoType("broadcast");
			}
			else {
				searchInfoType = document != null ? new InfoType(document.getMediaTypeEnum() == MediaType.NEWS ? "news" : "social") : new InfoType("news");
			}
			intent.putExtra("search_type", searchInfoType);
		} else {
			// Without search data, only this flag is sent.
			intent.putExtra("search_unavailable", "1");
		}

		// Check the action  type that should be tracked.
		if (document != null && deepLink.action != null) {
			// A missing search type is tracked as an empty string.
			final String searchType = deepLink.data != null && deepLink.data.getType() != null ? deepLink.data.getType() : "";
			switch (deepLink.action) {
				case "view_document":
					String action;
					if (deepLink.type != null) {
						// A type of "instant" in any case is tracked as "instant-notification",
						// any other type as "deep-link", and a null type as "Card List"; actions
						// outside these three cases track nothing.
						action = deepLink.type.equalsIgnoreCase("instant") ? "instant-notification" : "deep-link";
					} else {
						action = "Card List";
					}
					AnalyticsTracker.trackOpenDocument(document, action, deepLink.getSource(), deepLink.entityId, deepLink.name, searchType);
					break;
				case "share_document":
					AnalyticsTracker.trackShareDocument(document, "WebView",
							deepLink.getSource(), deepLink.entityId, deepLink.name, "System", searchType);
					break;
				case "translate":
					AnalyticsTracker.trackTranslate(document, "Card List",
							deepLink.getSource(), deepLink.entityId, deepLink.name, searchType);
			}
		}

		intent.putExtra("from_activity", "DeepLink");
		// Clearing the task makes the content stream the root of a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.overridePendingTransition(R.anim.fade_in_slide_up, R.anim.no_anim);
		activity.startActivity(intent);
	}

	@Override
	public void onRequestSuccess(String Tag, Object response) {
		if (REQ_TAG.equals(Tag)) {
			if (docIdRequest.functionalSuccess()) {
				document = docIdRequest.getDocumentFromResponse();
				document.standardize();
				String operation = deepLink.operation;
				if (operation != null && operation.equals("translate")) {
					// For a translate operation, the source URL is re-encoded with the document's
					// language.
					document.setSourceUrl(IdEncoder.encode(document.getSourceUrl(), document.getLanguage()));
				}
				// Stored on the deep link before it becomes the session, so finishRequest and
				// later readers of the session see the document.
				deepLink.document = document;
				AppCache.userSession = deepLink;
				finishRequest();
			} else {
				onRequestFailure(Tag, response);
			}
		} else {
			// Any other tag, such as the search request's, is handled by the superclass.
			super.onRequestSuccess(Tag, response);
		}
	}

}
