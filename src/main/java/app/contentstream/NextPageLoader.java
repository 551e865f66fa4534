/*
 * Runnable that checks the fragment's list scroll state and asks the fragment's presenter for the
 * next page, filtered or unfiltered according to its isFiltered flag, once the visible rows reach
 * a threshold. It reads the presenter's nextPageRequested and loadingStopped flags, so it requests
 * nothing while either is set. With a null or empty document list it only logs an error.
 */
package app.contentstream;

import android.util.Log;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.request.DocumentRequest;

import java.util.LinkedList;

public class NextPageLoader implements Runnable {

    public final ContentStreamFragment owner;
    /**
     * Item count at which the next page is requested, compared with the first visible position
     * plus the number of laid-out rows.
     */
    public final int threshold;


    public NextPageLoader(ContentStreamFragment owner, int threshold) {
        this.owner = owner;
        this.threshold = threshold;
    }

    @Override
    public void run() {
        // Holds the layout manager's count of attached child views, meaning how many rows are laid
        // out now, whatever the variable name says.
        int firstCompletelyVisibleItemPosition = owner.layoutManager.getChildCount();
        // Holds the adapter position of the first visible row, which is -1 when there is none; the
        // later check for at least 0 rejects that case.
        int lastVisibleItemPosition = owner.layoutManager.findFirstVisibleItemPosition();
        LinkedList<Document> documents = owner.presenter.documents;
        if (documents != null && documents.size() != 0) {
            // request the next page once the end of the list is reached, no request is running and
            // the last page has not arrived (showNoMoreDocs; a reload's reply clears it)
            if (!owner.presenter.nextPageRequested && !owner.presenter.loadingStopped
                    && firstCompletelyVisibleItemPosition + lastVisibleItemPosition >= this.threshold
                    && lastVisibleItemPosition >= 0) {
                // For example, 8 laid-out rows starting at position 12 give 20, so a threshold of
                // 20 triggers the request.
                if (owner.presenter.isFiltered) {
                    owner.presenter.requestFilteredDocs(DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT);
                } else {
                    owner.presenter.requestDocs(DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT, false);
                }
            }
        } else {
            Log.e("tag", "getNextDocStreamPage( ...) -> getDocumentList() == null || getDocumentList().size() == 0");
        }
    }

}
