package app.zalneria;

import com.obmebex.mobile.top_notifications.common.model.TopNotification;

/**
 * Requests the presenter can start. Results come back through ZentaTraInteractorOutput.
 */
public interface ZentaTraInteractorInput {
    void loadNotifications(String offset);

    void loadDocument(String rmid, boolean isDowJones, boolean isHosted, TopNotification notification);

    void cancelRequest();

    void markAsRead(String id);

    void markAsSeen(String id);
}
