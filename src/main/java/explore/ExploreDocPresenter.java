/*
 * Sits between the explore document view and its interactor. sendRequest may refresh the view's
 * sort filter, then asks the interactor for a page using the current filter query and source type.
 * The three output callbacks pass results to the view, tagged with that source type.
 * requestPending is set when a request goes out and cleared by whichever callback arrives.
 */
package explore;

import com.obmebex.mobile.model.Document;

import java.util.List;

import app.document.MvpPresenter;
import app.explore.ExploreDocumentsAdapter.SortState;
import app.explore.ExploreQuery;
import app.explore2.DocStreamCallback;

public class ExploreDocPresenter extends MvpPresenter<ExploreDocView, Object, ExploreDocInteractorInput> implements ExploreDocInteractorOutput, ExploreDocListener {

    public DocStreamCallback sourceType;
    public ExploreQuery filter;
    public SortState filterOptions;
    public boolean requestPending;

    /**
     * filter must be set before this is called on page 0 with a view attached, since its infoType
     * is read. On reset the view gets a fresh SortState with its default fields instead of the
     * passed flags.
     */
    public final void sendRequest(final boolean relevanceSelected,
                                  final boolean reachSelected,
                                  final boolean dateSelected,
                                  final int pagingCursor,
                                  final boolean isReset) {

        if (getView() != null && pagingCursor == 0) {
            final SortState option = new SortState();
            if (!isReset) {
                option.dateSelected = dateSelected;
                option.reachSelected = reachSelected;
                option.relevanceSelected = relevanceSelected;
            }

            getView().updateFilter(filter.infoType, option);
        }


        final ExploreDocInteractorInput interactor = getInteractorInput();
        // Without an interactor nothing is sent and requestPending is left false.
        if (interactor != null) {
            interactor.requestDocuments(filter, sourceType, relevanceSelected, reachSelected, dateSelected, pagingCursor);
            requestPending = true;
        } else {
            requestPending = false;
        }
    }

    /**
     * Delegates with isReset false, so on page 0 the view receives the given flags.
     */
    public final void requestDocuments(final boolean relevanceSelected,
                                       final boolean reachSelected,
                                       final boolean dateSelected,
                                       final int pageCursor) {
        sendRequest(relevanceSelected, reachSelected, dateSelected, pageCursor, false);
    }

    @Override
    public void showDocuments(List<Document> docs, int total) {
        requestPending = false;
        if (getView() != null) {
            getView().showDocuments(docs, total, sourceType);
        }
    }

    @Override
    public void showError(Object err, int code) {
        requestPending = false;
        if (getView() != null) {
            getView().showError(err, code);
        }

    }

    @Override
    public void appendDocuments(List<Document> documents) {
        requestPending = false;
        if (getView() != null) {
            getView().appendDocuments(documents, sourceType);
        }
    }
}
