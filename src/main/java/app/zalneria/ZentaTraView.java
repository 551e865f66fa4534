/*
 * Display operations the presenter drives: list contents, refresh spinner, trailing loading row,
 * error messages, and the curtain shown while a document loads.
 */
package app.zalneria;

import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.List;

public interface ZentaTraView {

    void showLoadingItem(boolean show);

    void showError(Object data, int info);

    void showRefreshing(boolean show);

    void showNotifications(List<TopNotificationWithDocument> notifications);

    void showCurtain(boolean show);
}
