/*
 * Helpers for grouped notifications on API 24 and above. countGroupNotifications counts the active
 * members of a group, ignoring its summary, and cancelSingleNotification cancels the summary when
 * that count is zero. The summary is recognised by an id equal to the group string's hashCode.
 */
package app.gui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

public class NotificationUtils {

    @TargetApi(24)
    public static void cancelSingleNotification(NotificationManager notificationManager, String group) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && group != null && !group.isEmpty()) {
            if(countGroupNotifications(notificationManager, group) == 0) {
                // Cancels by id group.hashCode() with no tag, the same id that
                // countGroupNotifications treats as the summary.
                notificationManager.cancel(group.hashCode());
            }
        }
    }

    @TargetApi(24)
    public static int countGroupNotifications(NotificationManager notificationManager, String group) {
        int count = 0;
        // Counting stops at 2, so the result is 0, 1 or 2: five members in a group still return 2.
        int minCount = 2;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
                if(statusBarNotifications != null) {
                    for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                        Notification notification = statusBarNotification.getNotification();
                        boolean isSummary = (statusBarNotification.getId() == group.hashCode());
                        // A notification with no group gives a null getGroup(), so equals throws
                        // and the catch below returns 0.
                        if (notification != null && notification.getGroup().equals(group) && !isSummary) {
                            count++;
                        }
                        if (count >= minCount) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including one in getActiveNotifications, is reported as zero
                // members.
                count = 0;
            }
        }

        return count;
    }
}
