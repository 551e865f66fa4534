/*
 * Work the presenter asks of the interactor: loading the parent and its first duplicates, hiding
 * one duplicate, and starting or cancelling a duplicate search.
 */
package app.selritec;

import com.obmebex.mobile.model.DupDocumentQuery;
import com.obmebex.mobile.monitor.common.DocSource;

public interface SelriTecInteractorContract {
    void presentParentDoc();
    void loadInitialDups();
    void removeDuplicateDoc(String dupId, DocSource docSource);
    void searchDuplicates(DupDocumentQuery query);
    void cancelSearch();
}
