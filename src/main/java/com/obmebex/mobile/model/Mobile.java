/*
 * Holds a Gson-serialized list of notification tokens and merges incoming tokens into it.
 * copyToken returns a copy of a matching entry. updateDeviceToken reads the "deleteFCMToken"
 * preference: if it is non-empty, entries with that value are overwritten; otherwise the token is
 * updated in place or appended.
 */
package com.obmebex.mobile.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import b.i.a.c_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Mobile {

    @SerializedName("notificationDevices")
    @Expose
    private List<NotificationToken> notificationDevices = new ArrayList<>();

    /**
     * @return
     * A specific copy of this NotificationToken or null if none exists.
     */
    public NotificationToken copyToken(String token) {
        NotificationToken noti = null;
        if (notificationDevices != null) {
            // The loop has no break, so if several entries share the token, the copy is taken from
            // the last one.
            for (NotificationToken notifcationToken : notificationDevices) {
                if (notifcationToken.getToken().equals(token)) {
                    noti = new NotificationToken(notifcationToken);
                }
            }
        }
        return noti;

    }

    /**
     * @return
     * The list of stored notification device tokens.
     */
    public List<NotificationToken> getDeviceTokens() {
        return notificationDevices;
    }
    public void setDeviceTokens(List<NotificationToken> notificationDevices) {
        // The list may be set to null; copyToken then returns null.
        this.notificationDevices = notificationDevices;
    }


    public void updateDeviceToken(NotificationToken notificationToken) {
        Context context = c_2.b_4;
        Class<? extends Activity> startActivity = b.i.a.h.c_2.a_4;
        // the token scheduled for replacement is kept in the start activity's preferences
        String oldToken = context.getSharedPreferences(startActivity.getSimpleName(), Context.MODE_PRIVATE).getString("deleteFCMToken", "");
        // With a stored old token, only entries equal to it are overwritten, and nothing is
        // appended when none match.
        if (!TextUtils.isEmpty(oldToken)){
            for (NotificationToken notifcationToken : notificationDevices) {
                if (notifcationToken.getToken().equals(oldToken)) {
                    notifcationToken.copy(notificationToken);
                }
            }
        } else {
            NotificationToken noti = new NotificationToken(notificationToken);
            if (notificationDevices == null) {
                notificationDevices= new ArrayList<>();
                notificationDevices.add(noti);
            } else {
                boolean found = false;
                for (NotificationToken notifcationToken : notificationDevices) {
                    // Every entry with an equal token string is updated, so duplicates stay in
                    // step.
                    if (notifcationToken.getToken().equals(notificationToken.getToken())) {
                        notifcationToken.copy(notificationToken);
                        found = true;
                    }
                }
                // The copy is appended only if no existing entry matched, which keeps one entry
                // per new token.
                if (!found) {
                    notificationDevices.add(noti);
                }
            }
        }

    }

}
