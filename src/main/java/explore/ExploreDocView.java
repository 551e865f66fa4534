/*
 * Screen side of the explore document list: it shows the sort filter, the first page with its
 * total, later pages, and errors with a status code.
 */
package explore;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.model.Document;

import java.util.List;

import app.explore.ExploreDocumentsAdapter.SortState;
import app.explore2.DocStreamCallback;

public interface ExploreDocView {
    void updateFilter(ExploreInfoType infoType, SortState option);

    void showDocuments(List<Document> docs, int total, DocStreamCallback docStreamCallback);

    void appendDocuments(List<Document> documents, DocStreamCallback docStreamCallback);

    void showError(Object err, int statusCode);
}
