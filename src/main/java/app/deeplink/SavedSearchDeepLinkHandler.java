/*
 * Opens the content stream for a saved search. After the same token and UrlDeepLink checks as its
 * parent, it looks up the search by the link's entity id, sets it as the link's entity and
 * launches, skipping the parent's path parsing and analytics event.
 */
package app.deeplink;

import android.app.Activity;

import com.obmebex.mobile.model.Search;
import app.categories.AppCache;

public class SavedSearchDeepLinkHandler extends SearchDeepLinkHandler {
    public SavedSearchDeepLinkHandler(DeepLink deepLink) {
        super(deepLink);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        if (AppCache.authToken == null || deepLink == null || !(deepLink instanceof UrlDeepLink)) {
            return;
        }

        Search search = AppCache.getSearchById(deepLink.entityId);
        deepLink.setEntity(search);
        launchContentStream();
    }
}
