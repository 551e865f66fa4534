/*
 * Supplies data for the duplicates screen from the document held in AppCache.currentDocument when
 * it is constructed. It hands the presenter that parent and its duplicates and hides one
 * duplicate. Hiding covers the server request, the in-memory bookkeeping, a database count update
 * on success, and analytics. It also runs a duplicate search whose results are appended after the
 * parent's existing duplicates. Only the latest search is tracked in pendingRequest, which is
 * cleared on completion, failure or cancel. Calls into the presenter first check getPresenter()
 * for null.
 */
package app.selritec;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.DupDocumentQuery;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DupDocumentsBySearchBFFRequest;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import document.HideDocumentPresenter;
import app.store.ContentStreamDatabase;

import java.util.ArrayList;
import java.util.List;

public class SelriTecInteractor  extends HideDocumentPresenter<SelriTecPresenterContract>
        implements SelriTecInteractorContract {

    public DupDocumentsBySearchBFFRequest pendingRequest;
    public final Document parentDoc;

    public SelriTecInteractor() {
        // Captured once, so later changes to AppCache.currentDocument are not seen by this
        // interactor.
        this.parentDoc = AppCache.currentDocument;
    }

    @Override public void presentParentDoc() {
        if (parentDoc == null || getPresenter() == null) return;
        getPresenter().showParentDoc(parentDoc);
    }

    @Override public void loadInitialDups() {
        if (getPresenter() == null) return;
        if (parentDoc != null) {
            getPresenter().showInitialDups(parentDoc.getSelriTec());
        } else {
            // Without a parent document, the presenter gets an error whose request argument is 0
            // instead of a list.
            getPresenter().showError("getInitialDups null doc", 0);
        }
    }

    @Override public void removeDuplicateDoc(final String dupId, final DocSource docSource) {
        // The in-memory changes below are made right after hideDocuments returns, not inside these
        // callbacks.
        hideDocuments(dupId, null, null, docSource.url, new HideDocumentView() {
            @Override public void onDocumentHidden() {
                if (parentDoc == null) {
                    Log.e("MW", "updateDupParentDocCache has null doc");
                    return;
                }

                final SQLiteOpenHelper db = ContentStreamDatabase.getInstance();

                // Copies parentDoc's dup count, as it stands when the callback runs, into the
                // selriTecCount column of the row whose documentid matches the parent.
                final int selriTecCount = parentDoc.getDupCount();
                final String relDocumentId = parentDoc.getDocumentId();

                final SQLiteDatabase writableDb = db.getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put("selriTecCount", selriTecCount);

                // sqlEscapeString quotes the id as an SQL string literal, so the formatted clause
                // reads documentid = '<id>'.
                writableDb.update("document", values,
                        String.format("%s = %s", "documentid",
                                DatabaseUtils.sqlEscapeString(relDocumentId)), null);
            }

            // On failure the presenter's onDocRemoved raises pendingRemovals and totalDups and
            // refreshes the list.
            @Override public void onHideFailed() {
                if (getPresenter() != null) {
                    getPresenter().onDocRemoved();
                }
            }
        });
        boolean wasRemoved = false;
        if (parentDoc == null) {
            Log.e("MW", "updateDupParentDoc has null doc");
        } else {
            // Lowered by one whether or not the id is found in either list below.
            parentDoc.setDupCount(parentDoc.getDupCount() - 1);

            // The break right after each removal ends the for-each before its iterator is used
            // again; continuing would throw ConcurrentModificationException for fail-fast lists
            // such as ArrayList.
            if (parentDoc.getRemainingSelriTecIds() != null) {
                for (final String id : parentDoc.getRemainingSelriTecIds()) {
                    if (dupId.equals(id)) {
                        parentDoc.getRemainingSelriTecIds().remove(id);
                        wasRemoved = true;
                        break;
                    }
                }
            }

            // The duplicate list is searched only when the id was absent from the remaining ids.
            // For example, "d2" found among the remaining ids leaves getSelriTec() untouched.
            if (!wasRemoved) {
                for (final Document doc : parentDoc.getSelriTec()) {
                    if (dupId.equals(doc.getDocumentId())) {
                        parentDoc.getSelriTec().remove(doc);
                        break;
                    }
                }
            }
        }

        // Tracked even when parentDoc is null, with the source's url, name and API form of its
        // info type.
        AnalyticsTracker.trackHideDocument(parentDoc, "WebView",
                null, docSource.url, docSource.name,
                InfoType.getApiValueOf(docSource.infoType));
    }

    @Override public void searchDuplicates(final DupDocumentQuery query) {
        // Replaces the field with the new request; an earlier request is not cancelled here.
        pendingRequest = new DupDocumentsBySearchBFFRequest(
                new RestfulResponseConsumer() {

                    @Override public void onRequestFailure(String msg, Object response) {

                        if (getPresenter() != null)  {
                            getPresenter().showError(msg, response);
                        }
                        pendingRequest = null;
                    }

                    @Override public void onRequestSuccess(String message, Object response) {
                        // A search cancelled through cancelSearch has pendingRequest null by now,
                        // so its late result is dropped.
                        if (pendingRequest != null && pendingRequest.functionalSuccess()
                                && parentDoc != null) {
                            final List<Document> newDocs = ((DocumentBySearchResponse)
                                    pendingRequest.getDeserializedResponse()).getDocuments(false);
                            // Copies the parent's list so the presenter's later reversal cannot
                            // alter it. For example, existing [a,b] and results [c] give [a,b,c].
                            final List<Document> newList = new ArrayList<>(parentDoc.getSelriTec());
                            if (newDocs != null && newDocs.size() > 0) {
                                newList.addAll(newDocs);
                            }

                            if (getPresenter() != null) {
                                getPresenter().showSearchResults(newList);
                            }
                        }
                        // Cleared whether or not results were shown, which marks that no search is
                        // in flight.
                        pendingRequest = null;
                    }

                    @Override public void cancelRequest() {}
                });
        pendingRequest.setDupDocumentQuery(query);
        pendingRequest.submit();
    }

    @Override public void cancelSearch() {
        // Cancels the in-flight request and forgets it, so its response is ignored.
        if (pendingRequest != null) {
            pendingRequest.cancelRequest();
            pendingRequest = null;
        }
    }
}
