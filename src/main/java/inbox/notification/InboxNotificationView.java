/*
 * Callbacks a notification presenter uses to show the list, set one toggle and report request
 * failures.
 */
package inbox.notification;

import java.util.List;

import app.sorting.NamedItem;

public interface InboxNotificationView {
    void updateToggle(String id, boolean isEnabled);
    void showSubscriptions(List<NamedItem> subscriptions);
    void onRequestFailure(String requestName, Object result);
}
