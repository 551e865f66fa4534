/*
 * Handles the server's reply to the interactor's notifications-enabled request and passes the
 * outcome to the interactor's presenter. Both callbacks read the interactor's enabledRequest field
 * and treat null as no current request. On success the returned permissions are written to shared
 * preferences and to AppCache before the presenter sees them. On failure the presenter gets the
 * error and then the cached permissions, or a new default object, so it still settles the
 * unseen-count display.
 */
package app.zentatra;

import android.content.Context;
import android.content.SharedPreferences;

import app.categories.AppApplication;
import app.categories.AppCache;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.zentatra.ZentaTraEnabledResponse;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

public class EnabledResponseConsumer implements RestfulResponseConsumer {
    /**
     * Shared with the interactor, which sets enabledRequest before submitting; this class reads it
     * and clears it when a reply is handled.
     */
    public final ZentaTraInteractor interactor;

    public EnabledResponseConsumer(ZentaTraInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onRequestFailure(String requestKey, Object failureArg) {
        // No current request: only the failure is reported, with a fixed code in place of a
        // response code, and no permissions are shown.
        if (interactor.enabledRequest == null) {
            ZentaTraPresenterInput navigationPresenter = interactor.getPresenter();
            if (navigationPresenter != null) {
                navigationPresenter.showFailure(failureArg, 6969698);
            }
            return;
        }

        // The code must be read before the field is cleared, because clearing drops the only
        // reference to the request.
        int responseCode = interactor.enabledRequest.getResponseCode();
        interactor.enabledRequest = null;

        ZentaTraPresenterInput navigationPresenter = interactor.getPresenter();
        if (navigationPresenter != null) {
            navigationPresenter.showFailure(failureArg, responseCode);
        }

        if (interactor.getPresenter() != null) {
            NotificationPermissions permission = AppCache.notificationPermissions;
            if(permission == null) {
                permission = new NotificationPermissions();
            }
            interactor.getPresenter().showPermissions(permission);
        }
    }

    @Override
    public void onRequestSuccess(String requestKey, Object successArg) {
        if (interactor.enabledRequest == null) {
            return;
        }

        ZentaTraEnabledResponse enabledResponse = (ZentaTraEnabledResponse) interactor.enabledRequest.getDeserializedResponse();
        if (enabledResponse != null) {
            ZentaTraPresenterInput navigationPresenter = interactor.getPresenter();
            if (navigationPresenter != null) {
                NotificationPermissions permissions = enabledResponse.getNotificationPermissions();
                if (permissions != null) {
                    // The four flags go to the named preferences file; apply() updates the
                    // in-memory values at once and writes to disk in the background.
                    SharedPreferences.Editor editor = AppApplication.context
                            .getSharedPreferences("mw_will_be_cleared_on_logout", Context.MODE_PRIVATE)
                            .edit();
                    editor.putBoolean("notificationsCenterEnabled", permissions.isNotificationsCenterEnabled());
                    editor.putBoolean("topTweetsEnabled", permissions.isTopTweetsEnabled());
                    editor.putBoolean("signalsEnabled", permissions.isSignalsEnabled());
                    editor.putBoolean("topNewsEnabled", permissions.isTopNewsEnabled());
                    editor.apply();
                    // Caching here is what lets the failure path reuse the last good permissions.
                    AppCache.notificationPermissions = permissions;
                }
                navigationPresenter.showPermissions(permissions);
            }
        }

        // Cleared even when the response could not be deserialized, so a repeated success callback
        // returns early.
        interactor.enabledRequest = null;
    }

    @Override
    public void cancelRequest() {

    }
}
