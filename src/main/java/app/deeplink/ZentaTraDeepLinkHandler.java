/*
 * Completes a document deep link by opening ZentaTraActivity in a new, cleared task once the
 * parent's document request succeeds, fails or is cancelled. The intent carries only the
 * from_activity marker; the result is left in AppCache.userSession by the parent.
 */
package app.deeplink;

import android.content.Intent;

import com.obmebex.mobile.top_notifications.top_notifications_module.ZentaTraActivity;

public class ZentaTraDeepLinkHandler extends AbstractDocumentHandler {

    public ZentaTraDeepLinkHandler(final DeepLink deepLink) {
        super(deepLink);
    }


    @Override
    public void finishRequest() {
        // Nothing is opened when no activity has been attached.
        if (activity != null) {
            Intent intent = new Intent(activity, ZentaTraActivity.class);
            intent.putExtra("from_activity", "DeepLink");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
