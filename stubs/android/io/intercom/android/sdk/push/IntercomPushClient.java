/*
 * handlePush only logs the payload, where Intercom's client shows the notification.
 */
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Intercom's push client (see io.intercom.android.sdk.Intercom for why the served SDK is
 * not used). It tells Intercom's own pushes apart by their "receiver" key, and records the device token
 * that would be sent to Intercom.
 */
public class IntercomPushClient {

    public String sentToken;

    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && "intercom_sdk".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
        Log.i("Intercom", "push handed to Intercom: " + data);
    }

    public void sendTokenToIntercom(Application application, String token) {
        sentToken = token;
    }
}
