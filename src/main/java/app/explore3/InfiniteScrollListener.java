/*
 * Requests the next page of explore documents as the list nears its end. When a drag starts or
 * scrolling stops, it checks how close the last visible row is to the end and counts the documents
 * already loaded. If more exist and none are being loaded, it appends a paging row to the adapter
 * and asks the adapter's ExploreDocPresenter for documents from that offset.
 */
package app.explore3;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.SourceCategories;
import app.explore.ExploreDocumentsAdapter;
import explore.ExploreDocPresenter;

import com.obmebex.mobile.model.Document;

import java.util.List;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener
{
    public final ExploreFragment owner;

    public InfiniteScrollListener(ExploreFragment parent)
    {
        this.owner = parent;
    }

    //region Overrides
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        // Settling is ignored; only the drag and idle states are checked.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE)
        {
            return;
        }

        if (owner.docStreamView != null)
        {
            // Adapter position of the last attached child, which is the lowest row on screen.
            final int lastItemIndex = owner.docStreamView.getChildAdapterPosition(
                    owner.docStreamView.getChildAt(owner.docStreamView.getChildCount() - 1));
            final int itemCount = owner.docStreamAdapter.getItemCount();
            final int pageSize = SourceCategories.DEFAULT_PAGE_SIZE;

            // True when less than a page of rows lies past the last visible one; with a page size
            // of 10, index 15 and 20 items pass.
            if ((lastItemIndex + pageSize) > itemCount)
            {
                ExploreDocumentsAdapter adapter = owner.docStreamAdapter;
                List<Document> documents = adapter.documents;
                if (documents != null)
                {
                    // each document counts together with its duplicates
                    int loadedCount = 0;
                    // For example, three documents with 0, 2 and 1 duplicates give 6.
                    for (Document document : documents)
                    {
                        loadedCount++;
                        loadedCount += document.getDupCount();
                    }
                    // loadingMore stops a second scroll from adding another paging row.
                    if (loadedCount < adapter.pageCount && !adapter.loadingMore)
                    {
                        adapter.loadingMore = true;
                        List<ExploreDocumentsAdapter.ItemType> rowTypes = adapter.rowTypes;
                        ExploreDocumentsAdapter.ItemType pagingRow = ExploreDocumentsAdapter.ItemType.PAGING_STATE;
                        rowTypes.add(pagingRow);
                        adapter.notifyItemInserted(adapter.rowTypes.indexOf(pagingRow));
                        ExploreDocPresenter presenter = (ExploreDocPresenter) adapter.listener;
                        if (!presenter.requestPending)
                        {
                            ExploreDocumentsAdapter.SortState sortState = presenter.filterOptions;
                            // loadedCount is the offset of the next page.
                            presenter.requestDocuments(sortState.relevanceSelected, sortState.reachSelected, sortState.dateSelected, loadedCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
    }
    //endregion
}
