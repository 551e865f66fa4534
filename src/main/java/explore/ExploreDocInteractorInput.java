/*
 * Contract the presenter uses to start or cancel a document request; the int is the page index.
 */
package explore;

import app.explore.ExploreQuery;
import app.explore2.DocStreamCallback;

public interface ExploreDocInteractorInput {
    void cancelRequest();

    void requestDocuments(ExploreQuery query, DocStreamCallback filter, boolean sortRelevance, boolean sortReach, boolean sortDate, int i);

}
