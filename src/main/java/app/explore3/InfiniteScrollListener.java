package app.explore3;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.SourceCategories;
import app.explore.ExploreDocumentsAdapter;
import explore.ExploreDocPresenter;

import com.obmebex.mobile.model.Document;

import java.util.List;

/**
 * Requests the next page when a drag starts or scrolling stops within one page of the last loaded
 * row.
 */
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

        // Settling is ignored, so one fling triggers at most one check, when it comes to rest.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE)
        {
            return;
        }

        if (owner.docStreamRecycler != null)
        {
            final int lastItemIndex = owner.docStreamRecycler.getChildAdapterPosition(
                    owner.docStreamRecycler.getChildAt(owner.docStreamRecycler.getChildCount() - 1));
            final int itemCount = owner.docStreamAdapter.getItemCount();
            final int pageSize = SourceCategories.DEFAULT_PAGE_SIZE;

            // With a page size of 20, a last visible index of 85 and 100 rows, 85 + 20 = 105 >
            // 100, so the next page is requested.
            if ((lastItemIndex + pageSize) > itemCount)
            {
                ExploreDocumentsAdapter adapter = owner.docStreamAdapter;
                List<Document> documents = adapter.documents;
                if (documents != null)
                {
                    // each document counts together with its duplicates
                    int loadedCount = 0;
                    for (Document document : documents)
                    {
                        loadedCount++;
                        loadedCount += document.getDupCount();
                    }
                    // Paging stops once documents plus duplicates reach the server total; the flag
                    // keeps a second paging row and request from starting.
                    if (loadedCount < adapter.totalCount && !adapter.pagingInProgress)
                    {
                        // Set before the row is inserted so scroll events that follow skip this
                        // block while the flag stays set.
                        adapter.pagingInProgress = true;
                        List<ExploreDocumentsAdapter.RowType> rowTypes = adapter.rowTypes;
                        ExploreDocumentsAdapter.RowType pagingRow = ExploreDocumentsAdapter.RowType.PAGING_STATE;
                        rowTypes.add(pagingRow);
                        adapter.notifyItemInserted(adapter.rowTypes.indexOf(pagingRow));
                        ExploreDocPresenter presenter = (ExploreDocPresenter) adapter.listener;
                        // If the presenter is already loading, the paging row is still shown but
                        // no second request is sent.
                        if (!presenter.loading)
                        {
                            ExploreDocumentsAdapter.SortState sortState = presenter.sortState;
                            // The counted total, duplicates included, is the offset the next page
                            // starts from.
                            presenter.requestDocuments(sortState.sortByRelevance, sortState.sortByReach, sortState.sortByDate, loadedCount);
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
