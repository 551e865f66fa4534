/*
 * Turns a deep link's contextual URL into a document and opens it. attach checks for an activity
 * and an auth token, then either opens tab 0 directly or submits a ContextualURLRequest for the
 * link's URL with this handler as the consumer. The outcome arrives in onRequestSuccess or
 * onRequestFailure. On success the deep link becomes AppCache.userSession, the tabbed navigation
 * and then the document view are opened, and an open-document event is tracked with a name and
 * type resolved from the response or the local cache. On failure the session is cleared and the
 * tabbed navigation shows an error picked by HTTP status.
 */
package app.deeplink;

import android.app.Activity;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.ContextualURLRequest;
import com.obmebex.mobile.restful.response.ContextURL;
import com.obmebex.mobile.restful.response.ContextURLResponse;

import app.action.ActivityAction;
import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.gui.IntentHelper;
import app.sorting.NamedItem;

public class ContextualUrlDeepLinkHandler extends ActivityAction implements RestfulResponseConsumer {
	/**
	 * Set in attach only when a non-empty URL is submitted; the callbacks read its response code
	 * and deserialized response back from it.
	 */
	public ContextualURLRequest contextualUrlRequest;
	/**
	 * Created with the request, so it exists whenever a response arrives; its default value is
	 * both handed to the document view and tracked as the action.
	 */
	public AnalyticsSettings trackingInfo;

	public ContextualUrlDeepLinkHandler(DeepLink deepLink) {
		this.deepLink = deepLink;
	}

	@Override
	public void cancelRequest() {
		// Cancelling only drops the pending deep link session.
		AppCache.userSession = null;
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;

		// The activity is stored even when null, so the callbacks can see it and do nothing.
		if (activity == null || AppCache.authToken == null) {
			return;
		}

		// A missing deepLink or an empty URL goes straight to tab 0 without a request.
		if (deepLink == null) {
			IntentHelper.openTabbedNav(this.activity, 0);
		} else {
			final String contextualUrl = deepLink.url;
			if (contextualUrl != null && !contextualUrl.isEmpty()) {
				trackingInfo = new AnalyticsSettings();
				trackingInfo.defaultValue = "deep-link";
				contextualUrlRequest = new ContextualURLRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/contextualUrl/v1");
				contextualUrlRequest.submit(contextualUrl);
			} else {
				IntentHelper.openTabbedNav(this.activity, 0);
			}
		}
	}

	@Override
	public void onRequestFailure(String Tag, Object deserializedResponse) {
		// Stays null for any status other than 400, 403, 404 and 500, so the navigation then gets
		// the general title with no message.
		String message = null;

		// Clear the pending deep link session
		AppCache.userSession = null;

		// Without a request or an activity, only the session is cleared and nothing is opened.
		if (contextualUrlRequest != null && activity != null) {
			switch (contextualUrlRequest.getResponseCode()) {
				case 400:
					message = activity.getString(R.string.error_link_no_valid);
					break;
				case 403:
					message = activity.getString(R.string.error_not_access_to_content);
					break;
				case 404:
					message = activity.getString(R.string.error_link_no_valid);
					break;
				case 500:
					message = activity.getString(R.string.server_error_no_document);
					break;
			}

			// Return to the tabbed navigation showing the error
			IntentHelper.openTabbedNav(activity, 0, activity.getString(R.string.general_error_title), message);
		}
	}

	@Override
	public void onRequestSuccess(String Tag, Object deserializedResponse) {
		if (activity == null) {
			return;
		}

		Document document;
		if (Tag != null) {
			if (contextualUrlRequest != null && contextualUrlRequest.functionalSuccess()) {
				// The session is set before the document check; when the document is null,
				// onRequestFailure clears it again.
				AppCache.userSession = deepLink;

				final ContextURLResponse response = contextualUrlRequest.getDeserializedResponse();
				document = response.getPartialDocument();
				if (document == null) {
					onRequestFailure(null, null);
					return;
				}
				document.standardize();
				// A broadcast document with no paywall URL uses its own URL as the paywall URL.
				if (document.getPaywallUrl() == null && InformationType.BROADCAST.equals(document.getInformationType())) {
					document.setPaywallUrl(document.getUrl());
				}

				IntentHelper.openTabbedNav(activity, 0);

				DocSource docSource;
				final ContextURL contextURL = response.getContextURL();
				// A search type of "tag" gives InfoType("tag"); a null or empty type gives
				// ExploreInfoType("all").
				InfoType infoType = contextURL.getSearchType() != null && !(contextURL.getSearchType()).isEmpty() ? new InfoType(contextURL.getSearchType()) : new ExploreInfoType("all");
				docSource = new DocSource(contextURL.getSearchName(), contextURL.getSearchId(), infoType);
				IntentHelper.launchMonitorDocView(activity, document, -1, docSource, trackingInfo, false, null, null);

				contextURL.toString();

				String searchId = contextURL.getSearchId();
				String searchName = contextURL.getSearchName();
				String searchType = contextURL.getSearchType();
				String tagName = contextURL.getTagName();

				boolean searchIdFound = searchId != null && !searchId.isEmpty();
				boolean searchTypeFound = searchType != null && !searchType.isEmpty();
				boolean searchNameFound = searchName != null && !searchName.isEmpty();
				boolean tagNameFound = tagName != null && !tagName.isEmpty();
				String finalType = searchType;
				String finalName = searchName;
				// Resolves the name and type sent to analytics; when id, name and type all came
				// back, they are used unchanged.
				if (searchIdFound && searchNameFound && searchTypeFound) {
					finalName = searchName;
					finalType = searchType;
				} else if (searchIdFound) {
					// Find the name and type for this search
					NamedItem search = AppCache.getSearchById(searchId);

					// Lookup order is saved searches, then tags by id or tag name, then RSS feeds;
					// the first match wins.
					if (search == null) {
						// Try with tags using a name can be found
						search = AppCache.getTagByIdOrName(searchId, tagName);
						if (search == null) {
							// Try with rss feeds
							search = AppCache.getRssFeedById(searchId);
						}
					}

					// Example: id "rss12" with no cache hit and no tag name gives type "rss" while
					// the name stays as returned; a tag name instead gives that name with type
					// "tag".
					if (search == null) {
						if (tagNameFound) {
							finalName = tagName;
							finalType = "tag";
						} else if (searchId.startsWith("rss")) {
							finalType = "rss";
						}
					} else {
						finalName = search.getName();
						finalType = search.getType().category;
					}
				} else {
					// With no search id, a tag name overrides; otherwise the returned name and
					// type stay.
					if (tagNameFound) {
						finalName = tagName;
						finalType = "tag";
					}
				}

				// The search id is passed exactly as returned, even when null or empty.
				AnalyticsTracker.trackOpenDocument(document, trackingInfo.defaultValue, "android", searchId, finalName, finalType);
			} else {
				// A functional failure or a missing request goes to the failure handler with the
				// original tag and response.
				onRequestFailure(Tag, deserializedResponse);
			}
		} else {
			onRequestFailure(null, null);
		}
	}
}
