/*
 * Sends the user either to the notifications list or to sign-in, depending on which constructor
 * built the action. The no-argument form (mode 0) opens the list when signal notifications are
 * allowed and the home screen otherwise. The deep-link form (mode 1) first records a login for a
 * signed-in user, then opens sign-in, or the tabbed screen for shareable links.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import app.action.ActivityAction;
import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.gui.AuthPreferences;
import app.gui.IntentHelper;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.top_notifications.top_notifications_module.ZentaTraActivity;

public class NotificationsAction extends ActivityAction {

    /**
     * Either 0 or 1, fixed at construction, and it selects the branch in attach; only mode 1 reads
     * the deep link.
     */
    public final int mode;

    public NotificationsAction(DeepLink prev) {
        mode = 1;
        super.deepLink = prev;
    }

    public NotificationsAction() {
        super();
        mode = 0;
    }

    @Override
    public void attach(Activity activity) {
        switch (mode) {
            case 0:
                if (AuthPreferences.getNotificationPermissions().isSignalsEnabled()) {
                    Intent signalsList = new Intent(activity, ZentaTraActivity.class);
                    signalsList.putExtra("from_activity", "DeepLink");
                    // Starts the list as a fresh task, clearing whatever was on the back stack.
                    signalsList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(signalsList);
                }
                else {
                    IntentHelper.openHomeScreen(activity, true, 3);
                }
                break;
            default:
                final Intent intro = new Intent(activity, AuthenticationMediatorActivity.class);
                // A login is tracked only for a non-empty token and a signed-in non-CMS user. Tab name 1 is
                // blanked while tracking and set back to "wn_tab" afterwards.
                if (AppCache.authToken != null && !AppCache.authToken.isEmpty() && AppCache.userInfo != null && !AppCache.userInfo.cmsUser) {
                    AnalyticsTracker.tabNames.put(1, "");
                    AnalyticsTracker.trackLoginEvent(AppCache.userInfo.getCompanyId() != null ? AppCache.userInfo.getCompanyId() : "unknown");
                    AnalyticsTracker.tabNames.put(1, "wn_tab");
                    // Clearing the user info makes the condition above false on a later attach, so
                    // the same login is not tracked twice.
                    AppCache.userInfo = null;
                }
                // Shareable-domain links skip sign-in and go straight to the tabbed screen. Other
                // links start sign-in as a new task, or for a result when a callback is waiting.
                if (deepLink.url != null && deepLink.url.startsWith(ConstantsHelper.DOMAIN_SHAREABLE)) {
                    IntentHelper.openTabbedNav(activity, 1);
                }
                else if (deepLink.callback == null) {
                    intro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intro);
                } else {
                    activity.startActivityForResult(intro, IntentHelper.getActivityId(AuthenticationMediatorActivity.class));
                }
                break;
        }
    }
}
