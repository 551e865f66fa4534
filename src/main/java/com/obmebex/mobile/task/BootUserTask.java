/*
 * Loads the user, registers the device's notification token, and fires entitlement and favorites
 * requests, on top of whatever its parent's work() does. Only the user-info and device requests
 * take part in the permit count, and each of their paths releases exactly one permit, so the base
 * wait ends once both have answered. Their outcomes land in userResult and deviceResult, and
 * onPostExecute reports the first failure among them, or falls back to the parent's reporting when
 * neither failed.
 */
package com.obmebex.mobile.task;

import android.util.Log;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.NotificationToken;
import com.obmebex.mobile.model.UserAppSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetEntitlementRequest;
import com.obmebex.mobile.restful.request.GetFavoritesRequest;
import com.obmebex.mobile.restful.request.GetUserInfoRequest;
import com.obmebex.mobile.restful.request.NotificationDeviceRequest;
import com.obmebex.mobile.restful.response.GetFavoritesResponse;
import com.obmebex.mobile.restful.response.GetUserInfoResponse;
import com.obmebex.mobile.restful.response.NotificationDeviceResponse;

import app.crashlytics2.CrashlyticsWrapper;

import app.categories.AppCache;

import app.gui.GuiHelper;
import app.gui.HttpUtils;

import app.gui.NotificationTokenManager;
import app.gui.AuthPreferences;

import app.callback2.TaskCallback;

import app.request.RequestConfig;

public class BootUserTask extends GetServerConfigOptionsTask {
    public static final String TAG = "BootUserTask";
    /**
     * Outcome of the device request: null when there is no token or no answer yet, status 0 on
     * success or a 404, and -1 on any other failure.
     */
    private TaskResult deviceResult;
    private GetEntitlementRequest entitlementRequest;
    private GetFavoritesRequest favoritesRequest;
    private NotificationDeviceRequest mNotificationDeviceRequest;
    private GetUserInfoRequest userInfoRequest;
    /**
     * Outcome of the user-info request: 0 once the user is cached, -1 on failure, and null until
     * then.
     */
    private TaskResult userResult;

    public BootUserTask(TaskCallback callback) {
        super(callback);
    }

    private void getUserInfo() {
        this.userInfoRequest = new GetUserInfoRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestFailure(String tag, Object response) {
                // Frees this request's permit; the error message is chosen by whether the network
                // is reachable at the time of the failure.
                BootUserTask.this.mSemaphore.release();
                BootUserTask.this.userResult = new TaskResult(-1);
                if (HttpUtils.isNetworkAvailable()) {
                    BootUserTask.this.userResult.setErrorMessageId(R.string.login_general_error);
                } else {
                    BootUserTask.this.userResult.setErrorMessageId(R.string.network_currently_unavailable);
                }
            }

            @Override
            public void onRequestSuccess(String tag, Object response) {
                GetUserInfoResponse actualResponse = (GetUserInfoResponse) BootUserTask.this.userInfoRequest.getDeserializedResponse();
                // A success without a parsable body is treated as a failure, which also releases
                // the permit, so it must return here to avoid a second release.
                if (actualResponse == null) {
                    onRequestFailure(tag, response);
                    return;
                }
                BootUserTask.this.mSemaphore.release();
                // The user and company are published into the shared AppCache before onGotUser
                // reads the user's email.
                AppCache.user = actualResponse.getUser();
                AppCache.company = actualResponse.getCompany();
                BootUserTask.this.onGotUser();
            }

            @Override
            public void cancelRequest() {
            }
        });
        this.userInfoRequest.doSubmitRequest();
    }

    private void notificationDeviceRequest() {
        String token = NotificationTokenManager.getInstance().token.getToken();
        // Without a token there is nothing to register, so the permit is released at once and
        // deviceResult stays null, which onGotUser and onPostExecute both treat as no device step.
        if (token == null || token.isEmpty()) {
            this.mSemaphore.release();
            return;
        }
        this.mNotificationDeviceRequest = new NotificationDeviceRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestSuccess(String tag, Object response) {
                if (BootUserTask.this.mNotificationDeviceRequest.getDeserializedResponse() != null) {
                    BootUserTask.this.mSemaphore.release();
                    NotificationTokenManager.getInstance().setTokenFromServer(((NotificationDeviceResponse) BootUserTask.this.mNotificationDeviceRequest.getDeserializedResponse()).getToken());
                    BootUserTask.this.deviceResult = new TaskResult(0);
                } else {
                    onRequestFailure(tag, response);
                }
                // Runs after every success callback, including the empty-body case that has
                // already gone through onRequestFailure.
                NotificationTokenManager.getInstance().updateLoggedIn(true);
            }

            @Override
            public void onRequestFailure(String tag, Object response) {
                // A 404 counts as success: a locally held token that did not come from the server
                // is dropped both in memory and in the saved preferences, and the task goes on as
                // logged in.
                if (BootUserTask.this.mNotificationDeviceRequest.getResponseCode() == 404) {
                    NotificationToken notificationToken = NotificationTokenManager.getInstance().token;
                    if (!(notificationToken.isFromServer() || notificationToken.getToken() == null || notificationToken.getToken().length() <= 0)) {
                        notificationToken.setToken(null, false);
                        AuthPreferences.saveFcmToken("");
                    }
                    NotificationTokenManager.getInstance().updateLoggedIn(true);
                    BootUserTask.this.mSemaphore.release();
                    BootUserTask.this.deviceResult = new TaskResult(0);
                    return;
                }
                BootUserTask.this.deviceResult = new TaskResult(-1);
                // Any other failure sets status -1 and lets handleError release the permit and
                // apply the network message.
                BootUserTask.this.handleError(BootUserTask.this.deviceResult, response);
            }

            @Override
            public void cancelRequest() {
                BootUserTask.this.mSemaphore.release();
            }
        }, ConstantsHelper.DOMAIN, "notificationsService/v1", token);
        this.mNotificationDeviceRequest.submit();
    }

    private void onGotUser() {
        CrashlyticsWrapper.getInstance().setCustomKey("logging_user_email", AppCache.user.getEmail());
        AuthPreferences.saveAuthState();
        // syncToken runs only when the device request finished before the user arrived, because
        // the two requests can answer in either order.
        if (this.deviceResult != null) {
            NotificationTokenManager.getInstance().syncToken();
        }
        this.userResult = new TaskResult(0);
    }

    public void getEntitlements() {
        // The entitlement request takes no consumer from this task; its response goes through the
        // RequestConfig built with this task's TAG.
        RequestConfig requestHolder = new RequestConfig(TAG, 3);
        this.entitlementRequest = new GetEntitlementRequest(requestHolder);
        requestHolder.request = this.entitlementRequest;
        this.entitlementRequest.doSubmitRequest();
    }

    public void getFavorites() {
        // Favorites callbacks release no permit, so the task does not wait for them. Failures only
        // log and toast, and a success stores the list in AppCache.appSettings, creating the
        // settings if absent.
        this.favoritesRequest = new GetFavoritesRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestSuccess(String tag, Object response) {
                GetFavoritesResponse favoritesResponse = (GetFavoritesResponse) BootUserTask.this.favoritesRequest.getDeserializedResponse();
                if (favoritesResponse == null) {
                    Log.e(BootUserTask.TAG, "favoritesRequest favoritesResponse null");
                    GuiHelper.showLongToast(R.string.server_error);
                    return;
                }
                if (AppCache.appSettings == null) {
                    AppCache.appSettings = new UserAppSettings();
                }
                AppCache.appSettings.setFavorites(favoritesResponse.getFavorites());
            }

            @Override
            public void onRequestFailure(String tag, Object response) {
                Log.e(BootUserTask.TAG, "favoritesRequest onRequestFailure");
                GuiHelper.showLongToast(R.string.server_error);
            }

            @Override
            public void cancelRequest() {
            }
        });
        this.favoritesRequest.doSubmitRequest();
    }

    @Override
    public int getNumToWait() {
        // Two permits on top of the parent's: one for user info and one for the device request.
        return super.getNumToWait() + 2;
    }

    @Override
    public void work() {
        // Requests are only submitted here, in this order; their answers come back through the
        // callbacks above.
        getUserInfo();
        notificationDeviceRequest();
        getEntitlements();
        getFavorites();
        super.work();
    }

    @Override
    public void onPostExecute(Void arg0) {
        // Precedence: a failed user request is reported first, then a failed device request;
        // otherwise the parent reports mResult. A null mCallback, as left by cancelRequest,
        // suppresses all reporting.
        if (this.mCallback != null) {
            if (this.userResult == null || this.userResult.getStatus() != -1) {
                if (this.deviceResult == null || this.deviceResult.getStatus() != -1) {
                    super.onPostExecute(arg0);
                } else {
                    this.mCallback.onTaskFinished(TAG, this.deviceResult);
                }
            } else {
                this.mCallback.onTaskFinished(TAG, this.userResult);
            }
        }
    }
}
