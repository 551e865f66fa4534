/*
 * Operations the presenter calls on the interactor: submit a sentiment edit, fetch or re-fetch a
 * document, and save a document's current sentiment so a failed edit can be reverted.
 */
package app.doclist;

import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;

public interface DocViewInteractorInput {
    void submitSentimentEdit(
            Sentiment newSentiment,
            DocModel doc,
            boolean isModified,
            Sentiment oldSentiment,
            boolean wasModified,
            boolean applyToDocModelDups,
            int positionInDocList,
            DocModel firstDupDoc);

    void retryDocumentRequest();

    void requestDocument(boolean useHostedContent, boolean isPremiumDocument, String excerpt);

    void storeOldSentiment(DocModel doc);
}
