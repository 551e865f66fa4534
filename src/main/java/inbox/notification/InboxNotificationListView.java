/*
 * Callbacks for a subscription list view: showing the list, setting one toggle, reporting a failed
 * request.
 */
package inbox.notification;

import java.util.List;

import app.sorting.NamedItem;

public interface InboxNotificationListView {
    void showSubscriptions(List<NamedItem> subscriptions);
    void updateToggle(String id, boolean isEnabled);
    void onRequestFailure(String requestName, Object result);
}
