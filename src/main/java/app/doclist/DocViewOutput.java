/*
 * Callbacks through which the interactor reports fetch errors, loaded documents and reverted
 * sentiment after a failed edit back to the presenter.
 */
package app.doclist;

import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

public interface DocViewOutput {
    void onError(Object item, int responseCode);

    void onDocumentLoaded(DocumentGetByIdResponse documentGetResponse);

    void onSentimentEditResult(Sentiment oldSentiment, DocModel doc, boolean isModified, Sentiment newSentiment, boolean wasModified);
}
