/*
 * Defines the two calls a view makes on the notification settings presenter.
 */
package inbox.notification;

import com.obmebex.mobile.model.NotificationSubscription;

public interface InboxNotificationContract {
    void toggleSubscription(NotificationSubscription tag);
    void loadSubscriptions();
}
