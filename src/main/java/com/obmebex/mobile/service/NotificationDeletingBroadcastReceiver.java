package com.obmebex.mobile.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.gui.NotificationUtils;

/**
 * Receives the delete intent of a push notification the user swiped away (its extras are the push
 * bundle). Once the last notification of its group is gone, the group's summary is removed too.
 */
public class NotificationDeletingBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String groupId = intent.getExtras().getString("group_id");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.cancelSingleNotification(notificationManager, groupId);
    }
}
