/*
 * Notification for a pushed event, filed in the events channel and group. It uses event_type as
 * the content title and event_text as the body for "open_doc", has no sub text, and posts no group
 * summary.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.obmebex.mobile.R;
import com.obmebex.mobile.service.MessagingService;

import app.categories.AppApplication;

public class EventNotification extends BaseNotification {
    public EventNotification(MessagingService service, NotificationManager manager, int stableId, Bundle extras) {
        super(service, manager, stableId, extras);
    }

    @Override
    public String getSourceName() {
        return extras.getString("event_type");
    }

    @Override
    public String getChannelId() {
        // Makes sure the events channel exists before its id is used by the builder.
        ensureChannel(AppApplication.getEventsNotifications());
        return AppApplication.getEventsNotifications();
    }

    @Override
    public String getTitle() {
        // Calling equals on the literal means a missing "operation" falls back to the app name
        // instead of throwing.
        if("open_doc".equals(extras.getString("operation"))) {
            String docTitle = extras.getString("event_text");
            return docTitle == null ? "" : docTitle;
        }
        return service.getString(R.string.app_name);
    }

    @Override
    public String getGroupName() {
        return AppApplication.getAppString(R.string.events_notification_title);
    }

    @Override
    public String getSubText() {
        // null makes show() skip setSubText.
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onNotificationPosted(final Notification notification) {

    }
}
