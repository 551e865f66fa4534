/*
 * Callbacks the interactor uses to hand the presenter the parent document, duplicate lists, errors
 * and failed-removal notices.
 */
package app.selritec;

import com.obmebex.mobile.model.Document;

import java.util.List;

public interface SelriTecPresenterContract {
    void showSearchResults(List<Document> docs);
    void showParentDoc(Document parent);
    void showError(String error, Object originalRequest);
    void showInitialDups(List<Document> initialSelriTec);
    void onDocRemoved();
}
