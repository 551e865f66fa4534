/*
 * Contract through which the document list presenter drives its data layer. The presenter's
 * document requests, filtered requests and onRequestFailed calls come through
 * DocumentRequestCallback.
 */
package app.contentstream;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;

import app.analytics2.AnalyticsSettings;
import app.document.DocumentRequestCallback;

import java.util.List;

/**
 * Interactor of the document list.
 */
public interface DocumentListInteractor extends DocumentRequestCallback{
    /**
     * Called from the presenter's detachView, before the base class detaches the view.
     */
    void release();

    void cancelPending();

    /**
     * The presenter passes the source URL as the last argument.
     */
    void fetchDuplicateDocs(String docId, List<String> orderlyDuplicateDocs, List<String> remSelriTec, String docSourceUrl);

    void updateSentimentData(Sentiment previousSentiment, Document document, boolean isPreviousManual, Sentiment selectedSentiment, boolean isManual, boolean isUndo, int itemPosition);

    void sendDocumentTrack(AnalyticsSettings trackingInfo, Document document, DocSource docSource, boolean docHasDuplicates);

    void saveDocument(Document document);
}
