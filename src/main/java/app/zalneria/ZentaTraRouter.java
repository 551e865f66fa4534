/*
 * Opens the document screen for a tapped notification once its document has loaded.
 */
package app.zalneria;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

public interface ZentaTraRouter {
    void navigateToDocument(TopNotificationWithDocument notification, Document doc);
}
