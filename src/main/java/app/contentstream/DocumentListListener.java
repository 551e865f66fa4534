/*
 * Results that the data layer reports back to DocumentListPresenter2, adding sentiment changes and
 * list refreshes to DocumentResultListener.
 */
package app.contentstream;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;

import app.document.DocumentResultListener;

/**
 * DocumentListListener listens events from DocumentList.
 */
public interface DocumentListListener extends DocumentResultListener {
    void onSentimentUpdated(Sentiment oldSentiment, Document document ,boolean isPreviousManual, Sentiment selected, boolean isManual, int itemPosition);

    void onListRefreshed();
}
