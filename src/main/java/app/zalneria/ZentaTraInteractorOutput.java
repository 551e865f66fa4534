/*
 * Callbacks the interactor uses to hand request results back to the presenter: page loads, list,
 * document, seen and read failures, a loaded document to open, and seen or read successes.
 */
package app.zalneria;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.top_notifications.common.model.TopNotification;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.List;

public interface ZentaTraInteractorOutput {
    void onFirstPageLoaded(List<TopNotificationWithDocument> notifications);

    void onSeenSuccess(String id);

    /**
     * info receives the request URL.
     */
    void onListFailure(Object data, String info, int responseCode);

    void openDocument(TopNotification notification, Document doc);

    void onNextPageLoaded(List<TopNotificationWithDocument> notifications);

    void onSeenFailure(Object data, String info, int responseCode);

    void onReadFailure(Object data, String info, int responseCode);

    void onDocumentFailure(Object data, int responseCode);


    void onReadSuccess(String id);
}
