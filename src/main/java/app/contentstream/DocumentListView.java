/*
 * Screen contract that DocumentListPresenter2 drives. It extends the shared
 * app.document.DocumentListView with duplicates, counts, sentiment, empty state and routed
 * results.
 */
package app.contentstream;

import android.util.ArrayMap;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.Sentiment;

import java.util.List;

import app.dates.range.DateRangeFilter;
import app.document.FilterOptions;

/**
 * DocumentListView is implemented by anyone who wants to show a list of Documents linking with MvpPresenter.
 */
public interface DocumentListView extends app.document.DocumentListView {

    /**
     * Called with a non-empty id list; showDuplicates below receives null lists when a document
     * has none.
     */
    void showDuplicateDocs(String master, List<String> duplicate, List<String> remaining, String screenName);

    void showDateRange(DateRangeFilter dateRangeFilter);

    void setCount(int count);

    /**
     * The presenter always passes null for selected.
     */
    void updateSentimentView(Sentiment previousSentiment, Document document, boolean isPreviousManual, Sentiment selected, boolean isManual, int itemPosition);

    void showEmptyState();

    void setSwipeRefresh(boolean b);

    /**
     * Receives the position stored by the presenter in onItemUpdated, or -1 if none was stored.
     */
    void showRouted(FilterOptions options, int clickedPosition);

    void refreshList();

    void showDuplicates(String master, List<String> duplicate, List<String> remaining, String screenName);

    void showDocument(Document document);

    void showTaggedDocs(ArrayMap<String, TaggedDocument> selectedMap);
}
