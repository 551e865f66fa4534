/*
 * Callbacks the interactor fires with the first page, a later page, or an error code.
 */
package explore;

import com.obmebex.mobile.model.Document;

import java.util.List;

public interface ExploreDocInteractorOutput {
    void showDocuments(List<Document> docs, int total);

    void showError(Object err, int statusCode);

    void appendDocuments(List<Document> documents);
}
