/*
 * Notification for a pushed document, filed in the explore channel and group. The extras supply
 * the source name, the operation, the document title and the keywords. After each post it may also
 * post a group summary, using the same channel and the same mute handling as the children.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.obmebex.mobile.R;
import com.obmebex.mobile.service.MessagingService;

import java.util.Objects;

import app.categories.AppApplication;
import app.gui.NotificationTokenManager;
import app.gui.NotificationUtils;

public class DocumentNotification extends BaseNotification {
    public DocumentNotification(MessagingService service, NotificationManager manager, int notificationId, Bundle extras) {
        super(service, manager, notificationId, extras);
    }

    @Override
    public String getSourceName() {
        return extras.getString("source_name");
    }

    @Override
    public String getChannelId() {
        // Makes sure the channel exists before returning its id, since show() builds with that id
        // directly.
        ensureChannel(AppApplication.getExploreNotifications());
        return AppApplication.getExploreNotifications();
    }

    @Override
    public String getTitle() {
        String operation = extras.getString("operation");
        // A message without "operation" throws here. getTitle runs first in show(), so nothing is
        // posted in that case.
        Objects.requireNonNull(operation);
        switch (operation) {
            // Only "open_doc" uses the document title (empty when absent). Any other operation
            // shows the app name.
            case "open_doc":
                String docTitle = extras.getString("document_title");
                return docTitle == null ? "" : docTitle;
            default:
                return service.getString(R.string.app_name);
        }
    }

    @Override
    public String getGroupName() {
        return AppApplication.getAppString(R.string.explore_notifications_title);
    }

    @Override
    public String getSubText(){
        return extras.getString("keywords");
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onNotificationPosted(final Notification notification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        // Every notification in a group gets the same id from the group name's hash, so each new
        // summary replaces the previous one.
        int summaryId = notification.getGroup().hashCode();
        // Counted after show() has already posted this notification.
        int countGroups = NotificationUtils.countGroupNotifications(manager, notification.getGroup());
        String summary = extras.getString("source_name");
        String keywords = extras.getString("keywords");

        // A group summary is only posted when the group holds more than one notification.
        if (countGroups > 1) {
            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(service, notification.getChannelId()); // group channel == origin channel
                // The muted child was set to GROUP_ALERT_SUMMARY and this summary to
                // GROUP_ALERT_CHILDREN, so neither of them sounds.
                if (NotificationTokenManager.getInstance().token.isCurrentlyMuted()) {
                    notificationBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
                }
            } else {
                notificationBuilder = new Notification.Builder(service);
            }
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_mw_notification)
                    .setStyle(new Notification.BigTextStyle().setSummaryText(summary))
                    .setGroup(notification.getGroup())
                    .setColor(accentColor)
                    .setShowWhen(true)
                    .setGroupSummary(true);
            if (keywords != null) {
                notificationBuilder.setSubText(keywords);
            }
            Notification summaryNotification = notificationBuilder.build();
            // Posted under summaryId with the group-summary flag, so the system bundles the
            // group's notifications beneath it.
            manager.notify(summaryId, notificationBuilder.build());
        }
    }
}
