/*
 * Keeps the device's push token in step with a server endpoint for the logged-in user. A lazily
 * created singleton loads the last saved token state from preferences. syncToken copies in the
 * current "fcmToken" and any "deleteFCMToken", then submits a save request, and it returns early
 * while syncing is set. On success the token state is written back to preferences and the old
 * token is cleared. On failure a single-thread executor calls submitToken again every 15 minutes
 * until a save succeeds.
 */
package app.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.categories.AppApplication;
import app.categories.AppCache;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.NotificationToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveNotificationDeviceRequest;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationTokenManager implements RestfulResponseConsumer {

    /**
     * Set by getInstance on first use; onRequestSuccess reads the token through it.
     */
    public static NotificationTokenManager instance;
    /**
     * Non-null while retries are scheduled. Failure schedules retries only when it is null, and
     * success shuts it down and nulls it.
     */
    public ScheduledExecutorService retryExecutor = null;
    /**
     * Raised by each scheduled retry and never reset. It is compared with 6 only when a new retry
     * executor is created.
     */
    public int retryCount = 0;
    /**
     * True from submitToken until a success, failure or cancel callback. While it is true,
     * syncToken returns true without submitting.
     */
    public boolean syncing;
    public NotificationToken token = null;

    public static NotificationTokenManager getInstance() {
        if (NotificationTokenManager.instance == null) {
            NotificationTokenManager.instance = new NotificationTokenManager();
        }
        return NotificationTokenManager.instance;
    }

    /**
     * Restores the four keys that onRequestSuccess writes. With nothing saved the token is empty,
     * both flags are false and the timestamp is 0.
     */
    public NotificationTokenManager() {
        SharedPreferences preferences = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);
        String fcmToken = preferences.getString("fcmToken", "");
        boolean fcmTokenLoggedIn = preferences.getBoolean("fcmTokenLoggedIn", false);
        boolean fcmTokenPaused = preferences.getBoolean("fcmTokenPaused", false);
        long fcmTokenTimeStamp = preferences.getLong("fcmTokenTimeStamp", 0);
        token = new NotificationToken(fcmToken, fcmTokenLoggedIn, fcmTokenPaused, fcmTokenTimeStamp, true, null);
    }

    /**
     * Sets the flag on the held token and returns syncToken's result.
     */
    public boolean updateLoggedIn(boolean loggedIn) {
        token.setLoggedIn(loggedIn);
        return syncToken();
    }

    /**
     * Does nothing when no user is logged in or the token string is empty. Otherwise it sends the
     * held token object. The retry thread calls this too.
     */
    public final void submitToken() {
        if (AppCache.user != null) {
            if (!token.getToken().isEmpty()) {
                //Send new token to server
                new SaveNotificationDeviceRequest(this,
                        ConstantsHelper.DOMAIN_MOBILE_BFF,
                        "mobile-bff/tagservice/v1/tags", token).submit();
                // Set only after submit() returns and cleared only by a callback.
                syncing = true;
            }
        }
    }

    @Override
    public void cancelRequest() {
        // Clears syncing so that the next syncToken can submit again.
        syncing = false;
    }

    //Trying to set token from server
    public void setTokenFromServer(NotificationToken serverToken) {
        // The server token replaces the held one outright, including its logged-in and paused
        // flags.
        token = serverToken;
        serverToken.setFromServer(true);

        //If the local token is empty we should accept a token from the server
        String currToken = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).getString("fcmToken", "");
        // The server value is saved only when no local token exists. A saved local token takes
        // over again on the next syncToken, which copies "fcmToken" from preferences into the held
        // token.
        if (currToken.isEmpty()) {
            AuthPreferences.saveFcmToken(serverToken.getToken());

        }
    }

    //False means that we should not send a token to the server
    public boolean syncToken() {
        // When a request is already in flight, this returns true without sending another.
        if (syncing)
            return true;

        //We are not logged in
        if (AppCache.user == null)
            return false;

        //Sync the local token with the server
        SharedPreferences preferences = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE);

        if (token == null)
            return false;

        // The value to send always comes from preferences rather than from the held token, so a
        // token saved after construction is picked up here.
        String newFcmToken = preferences.getString("fcmToken", "");

        //If the new token is empty then we should not update the server token
        if (newFcmToken.isEmpty())
            return false;

        token.setToken(newFcmToken, false);

        // A non-empty "deleteFCMToken" is sent as the old token. Otherwise the old token is set to
        // null, so a value from an earlier sync is not sent again.
        String oldFcmToken = preferences.getString("deleteFCMToken", "");
        if (!oldFcmToken.isEmpty()) {
            token.setOldToken(oldFcmToken);
        }else {
            token.setOldToken(null);
        }

        submitToken();
        return true;
    }

    @Override
    public void onRequestFailure(String requestId, Object payload) {
        // A "Network Failure" string payload also shows a toast, in addition to the handling per
        // request below.
        if (payload != null && payload instanceof String && payload.equals("Network Failure")) {
            //Handle no network case
            GuiHelper.showLongToast(R.string.network_currently_unavailable);
        }
        switch (requestId) {
            case "Save Notification Devices":
                syncing = false;
                // Retries are scheduled only when no retry executor runs yet. retryCount grows
                // inside the task but is checked only here, when scheduling.
                if (retryExecutor == null) {
                    // The first retry runs 5 minutes after this failure and then every 15 minutes;
                    // each run calls submitToken on the executor thread.
                    retryExecutor = Executors.newSingleThreadScheduledExecutor();
                    // Because retryCount is never reset, once 7 retries have run before a success,
                    // any later failure creates an executor only to shut it down, and no retry is
                    // scheduled.
                    if (retryCount <= 6) {
                        retryExecutor.scheduleAtFixedRate(new Runnable() {
                            public void run() {
                                retryCount++;
                                submitToken();
                            }
                        }, 5, 15, TimeUnit.MINUTES);
                    } else {
                        retryExecutor.shutdown();
                        retryExecutor = null;
                    }
                }
                break;
            default:
                // Any other request id gets a short toast that contains the id.
                String message = requestId + " - Fatal Error !";
                Toast.makeText(AppApplication.instance, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestSuccess(String requestId, Object payload) {
        switch (requestId) {
            case "Save Notification Devices":
                syncing = false;
                //Need to remove old token from storage
                SharedPreferences.Editor editorDelete = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).edit();
                editorDelete.putString("deleteFCMToken", "");
                editorDelete.apply();

                // Stops pending retries once a save succeeds.
                if (retryExecutor != null) {
                    retryExecutor.shutdown();
                    retryExecutor = null;
                }

                SharedPreferences.Editor editor = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).edit();
                // Reads through the singleton, which is this object when this instance came from
                // getInstance. These four keys are the ones the constructor restores.
                editor.putString("fcmToken", NotificationTokenManager.getInstance().token.getToken());
                editor.putBoolean("fcmTokenLoggedIn", NotificationTokenManager.getInstance().token.isLoggedIn());
                editor.putBoolean("fcmTokenPaused", NotificationTokenManager.getInstance().token.isPaused());
                editor.putLong("fcmTokenTimeStamp", NotificationTokenManager.getInstance().token.getMuteEndTimeStamp());

                editor.apply();
                break;
            default:
                // Any other request id shows the generic error toast.
                GuiHelper.showToast(R.string.error_message);
        }
    }
}
