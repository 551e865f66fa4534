/*
 * Handles the user-info reply for UserSessionHandler. A missing reply or a failure goes to the
 * handler's showRequestError. Otherwise auth state is saved and the handler moves on to
 * notification-device registration, which ends the action.
 */
package app.deeplink;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetUserInfoResponse;
import app.gui.AuthPreferences;

public class UserInfoResponseConsumer implements RestfulResponseConsumer {
    public final UserSessionHandler userSessionHandler;

    public UserInfoResponseConsumer(UserSessionHandler userSessionHandler) {
        this.userSessionHandler = userSessionHandler;
    }

    @Override
    public void onRequestSuccess(String context, Object requestOrResponse) {
        // Reads from the handler's userInfoRequest field, which attach assigns before submitting.
        GetUserInfoResponse userInfoResponse =
                (GetUserInfoResponse) userSessionHandler.userInfoRequest.getDeserializedResponse();

        if (userInfoResponse == null) {
            userSessionHandler.showRequestError(requestOrResponse);
            return;
        }

        AuthPreferences.saveAuthState();

        userSessionHandler.registerNotificationDevice();
    }

    @Override
    public void onRequestFailure(String context, Object requestOrResponse) {
        userSessionHandler.showRequestError(requestOrResponse);
    }

    @Override
    public void cancelRequest() {
        // noop
    }
}
