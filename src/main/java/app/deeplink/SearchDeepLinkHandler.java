/*
 * Turns a URL deep link into the content-stream screen. attach finds the id that follows
 * "searches", "rssSources" or "tags" in the path and resolves it against cached searches, then RSS
 * feeds, then tags, setting the match as the link's entity. It then sends a "Navigation Operation"
 * analytics event describing the destination and launches ContentStreamActivity.
 * launchContentStream passes the link's data, or a search-unavailable marker when there is none.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.DeepLinkNavigatorActivity;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.DeepLinkData;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Tag;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import app.action.ActivityAction;
import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.gui.IntentHelper;
import app.sorting.NamedItem;

public class SearchDeepLinkHandler extends ActivityAction {
    /**
     * The id segment taken from the path; it is reset on each attach.
     */
    public String searchId = null;

    public SearchDeepLinkHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        // Links that are not UrlDeepLink, or that arrive without a token, are ignored and nothing
        // is launched.
        if (AppCache.authToken == null || deepLink == null || !(deepLink instanceof UrlDeepLink)) {
            return;
        }

        // send deeplink tracking analytics
        searchId = null;
        InfoType searchInfoType = null;

        // The keys are tried in order and the first one found wins; for example a path holding
        // "tags" then "abc", with neither earlier key present, gives searchId "abc".
        int searchNameIndex = deepLink.pathSegments.indexOf("searches");
        if (searchNameIndex < 0) {
            searchNameIndex = deepLink.pathSegments.indexOf("rssSources");
        }

        if (searchNameIndex < 0) {
            searchNameIndex = deepLink.pathSegments.indexOf("tags");
        }

        if (searchNameIndex >= 0) {
            // The segment right after the key is taken as the id.
            searchId = deepLink.getPathSegment(searchNameIndex + 1);
        }

        if (searchId != null) {
            // An id is matched first as a search, then as an RSS feed, then as a tag by id or by
            // name using the same string.
            NamedItem search = AppCache.getSearchById(searchId);
            if (search != null) {
                deepLink.setEntity(search);
                searchInfoType = search.getType();
            } else {
                RssFeed rssFeed = AppCache.getRssFeedById(searchId);
                if (rssFeed != null) {
                    deepLink.setEntity(rssFeed);
                    searchInfoType = rssFeed.getType();
                } else {
                    Tag tag = AppCache.getTagByIdOrName(searchId, searchId);
                    if (tag != null) {
                        deepLink.setEntity(tag);
                        searchInfoType = tag.getType();
                    }
                }
            }
        }

        String destinationPage = null;
        String destinationPageType = null;

        // Only the four listed categories set the destination fields; any other category or a null
        // type leaves both null.
        if (InfoType.hasCategory(searchInfoType)) {
            switch (searchInfoType.category) {
                case "news":
                    destinationPage = "News Search Results List";
                    destinationPageType = "News Search";
                    break;
                case "social":
                    destinationPage = "Social Search Results List";
                    destinationPageType = "Social Search";
                    break;
                case "rss":
                    destinationPage = "RSS Search Results List";
                    destinationPageType = "RSS Search";
                    break;
                case "tag":
                    destinationPage = "Tag Search Results List";
                    destinationPageType = "Tag Search";
                    break;
            }
        }

        String inputId = searchId;
        // The third path segment, index 2, is reported as inputType as it stands.
        String inputType = deepLink.getPathSegment(2);
        String source = deepLink.getSource();

        AnalyticsTracker.initAnalytics();
        Properties properties = new Properties();
        properties.put("label", "view_more_results");
        if (source != null) {
            properties.put("source", source);
        } else {
            properties.put("source", "unknown");
        }
        if (inputId != null) {
            properties.put("inputId", inputId);
        }
        if (inputType != null) {
            properties.put("inputType", inputType);
        }
        properties.put("destinationApp", "android");
        properties.put("sourcePage", "email");
        properties.put("navigationType", "deep_link");
        if (destinationPage != null) {
            properties.put("destinationPage", destinationPage);
        }
        if (destinationPageType != null) {
            properties.put("destinationPageType", destinationPageType);
        }
        // an id was given but no known search, feed or tag matched it
        Boolean searchNotFound = inputId != null && (destinationPage == null || destinationPageType == null);
        properties.put("searchNotFoundFlag", searchNotFound);
        Options options = new Options();
        // The Iron.io and Intercom integrations are turned off for this event only.
        options.setIntegration("Iron.io", false);
        options.setIntegration("Intercom", false);
        Analytics.with(AnalyticsTracker.context).track("Navigation Operation", properties, options);
        // The event is flushed only after the track call returns.
        AnalyticsTracker.segmentAnalytics.flush();

        launchContentStream();
    }

    public void launchContentStream() {
        new GsonBuilder().create();
        Intent intent = new Intent(activity, ContentStreamActivity.class);
        DeepLinkData deepLinkData = deepLink.data;

        // Without link data the intent carries only the "search_unavailable" marker, not the id,
        // name, type or dates.
        if (deepLinkData != null) {
            intent.putExtra("search_id", deepLinkData.getId());
            intent.putExtra("search_name", deepLinkData.getName());
            intent.putExtra("search_type", deepLinkData.getType());
            intent.putExtra("from_deeplink", true);
            intent.putExtra("start_date", deepLink.startTime);
            intent.putExtra("end_date", deepLink.endTime);
        } else {
            intent.putExtra("search_unavailable", "1");
        }

        intent.putExtra("from_activity", "DeepLink");
        // The stream starts in a new task after the existing task is cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.overridePendingTransition(R.anim.fade_in_slide_up, R.anim.no_anim);
        activity
                .startActivityForResult(intent, IntentHelper.getActivityId(DeepLinkNavigatorActivity.class));
    }
}
