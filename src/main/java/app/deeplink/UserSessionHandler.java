/*
 * Readies the signed-in session for a deep link and registers the device for push notifications.
 * With a token and a link, attach either submits user-info, entitlement and favorites requests one
 * after another when no user is cached, or goes straight to registration. Only the user-info reply
 * continues the chain: UserInfoResponseConsumer calls registerNotificationDevice. That method
 * submits a device request when the stored token is not valid and a saved push token exists, and
 * finishes otherwise. This class consumes the device request's reply.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetEntitlementRequest;
import com.obmebex.mobile.restful.request.GetFavoritesRequest;
import com.obmebex.mobile.restful.request.GetUserInfoRequest;
import com.obmebex.mobile.restful.request.NotificationDeviceRequest;
import com.obmebex.mobile.restful.response.GetEntitlementResponse;
import app.action.ActivityAction;
import app.auth.AuthUtils;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.gui.NotificationTokenManager;
import app.request.RequestConfig;

import java.util.regex.Pattern;

public class UserSessionHandler extends ActivityAction implements RestfulResponseConsumer {

    public GetUserInfoRequest userInfoRequest;
    public NotificationDeviceRequest notificationDeviceRequest;

    public GetFavoritesRequest favoritesRequest;

    public UserSessionHandler(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        // Without a token or a link nothing is submitted and finishAction is never called.
        if (AppCache.authToken != null && deepLink != null) {
            if (AppCache.user == null) {
                userInfoRequest = new GetUserInfoRequest(new UserInfoResponseConsumer(this));
                userInfoRequest.doSubmitRequest();

                // fetch user's entitlements
                RequestConfig requestConfig = new RequestConfig("UserCurrentHandler", 3);
                // The entitlement request is built from a RequestConfig that is then pointed back
                // at the request; no reply from it is handled in this class.
                RestfulRequest<GetEntitlementResponse> entitlementRequest = new GetEntitlementRequest(requestConfig);
                requestConfig.request = entitlementRequest;
                entitlementRequest.doSubmitRequest();
                // Its reply goes to FavoritesResponseConsumer, which does not end the action.
                favoritesRequest = new GetFavoritesRequest(new FavoritesResponseConsumer(this));
                favoritesRequest.doSubmitRequest();
            } else {
                registerNotificationDevice();
            }
        }
    }

    @Override
    public void cancelRequest() {
        // noop
    }

    /**
     * Shared error path for user-info and device-request failures. When a network dialog is shown
     * it returns without finishAction, and the dialog's button closes the activity.
     */
    public final void showRequestError(Object requestOrResponse) {
        if (GuiHelper.showNetworkFailure(requestOrResponse, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (activity != null) {
                    activity.finish();
                }
            }
        })) {
            return;
        }

        GuiHelper.showToast(R.string.server_error);
        finishAction();
    }

    public void registerNotificationDevice() {
        // A device is registered only while the current notification token is not valid.
        if (!NotificationTokenManager.getInstance().token.isValid()) {
            Context context = AppApplication.context;
            Pattern validationPattern = AuthUtils.EMAIL_PATTERN;
            Gson gson = AuthPreferences.gson;
            // Reads "fcmToken" from the private preferences file; a missing key yields the empty
            // string, which falls through to finishAction.
            String pushToken = context.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).getString("fcmToken", "");

            if (pushToken != null && !pushToken.isEmpty()) {
                notificationDeviceRequest =
                        new NotificationDeviceRequest(this, ConstantsHelper.DOMAIN, "notificationsService/v1", pushToken);
                notificationDeviceRequest.submit();
                return;
            }
        }

        // Reached when the token is already valid or no push token is saved.
        finishAction();
    }

    @Override
    public void onRequestFailure(String requestName, Object error) {
        showRequestError(error);
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        // The requestName is not checked, so this assumes the device request is the only one using
        // this consumer; the server's token is stored and marked logged in before finishing.
        NotificationTokenManager.getInstance().setTokenFromServer(
                notificationDeviceRequest.getDeserializedResponse().getToken());
        NotificationTokenManager.getInstance().updateLoggedIn(true);

        finishAction();
    }
}
