/*
 * Sends the network requests behind the document viewer: a sentiment edit for a document,
 * optionally including its duplicates, and a fetch of a document by id. Results go back to the
 * presenter held by WeakPresenterHolder, and every callback checks getPresenter() for null first.
 * storeOldSentiment has to run before a sentiment edit is submitted, since the success and failure
 * callbacks read oldSentiments. documentRequest holds the latest fetch, which retryDocumentRequest
 * resubmits and a sentiment edit cancels.
 */
package app.doclist;

import android.util.ArrayMap;

import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;
import com.obmebex.mobile.restful.request.EditSentimentRequest;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import java.util.ArrayList;
import java.util.Map;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.document.WeakPresenterHolder;

public class DocViewInteractor extends WeakPresenterHolder<DocViewOutput> implements DocViewInteractorInput {

    /**
     * Saved sentiment keyed by document excerpt; each storeOldSentiment call replaces the map with
     * a new one holding a single entry, so only the last stored doc can be restored.
     */
    public Map<String, EditSentimentRequest.DocOldSentiment> oldSentiments;
    /**
     * Latest document fetch; null after a sentiment edit cancels it.
     */
    public RestfulRequest<DocumentGetByIdResponse> documentRequest;

    @Override
    public void submitSentimentEdit(
            Sentiment newSentiment,
            DocModel doc,
            boolean isModified,
            Sentiment oldSentiment,
            boolean wasModified,
            boolean applyToDocModelDups,
            int positionInDocList,
            DocModel firstDupDoc) {

        // The id list always starts with doc.excerpt; when doc.keywords is non-null and
        // applyToDocModelDups is set, each keyword id follows, so excerpt X with keywords [A, B]
        // sends [X, A, B].
        if (doc == null) {
            return;
        }

        // Falls back to the doc's stored originalSentiment string when no old sentiment is given.
        String originalSentiment = oldSentiment != null ? oldSentiment.toApiString() : doc.originalSentiment;
        ArrayList<String> docIds = new ArrayList<>();

        docIds.add(doc.excerpt);

        if (doc.keywords != null && applyToDocModelDups) {

            // Duplicates held by the cached document get the new sentiment locally before the
            // request is sent; this needs AppCache.currentDocument to be set.
            Document monitorDoc = AppCache.currentDocument;

            for (Document dupDoc : monitorDoc.getSelriTec()) {
                Sentiment.updateDocSentiment(dupDoc, newSentiment, isModified, oldSentiment);
            }

            // index only ever moves from 0 to 1, so the firstDupDoc analytics event is sent at
            // most once, on the first keyword.
            int index = 0;
            for (String dup : doc.keywords) {
                docIds.add(dup);
                if (index < 1) {
                    if (index < 1 && firstDupDoc != null) {

                        DocSource source = firstDupDoc.source;
                        if (source != null) {
                            AnalyticsTracker.trackDocModelSentimentChange(firstDupDoc,
                                    "WebView", null, source.url, source.name,
                                    wasModified, false, InfoType.getApiValueOf(source.infoType));
                        }
                    }
                    index++;
                }
            }
        }

        // A pending document fetch is cancelled and dropped, so retryDocumentRequest does nothing
        // until requestDocument runs again.
        if (documentRequest != null) {
            documentRequest.cancelRequest();
            documentRequest = null;
        }

        EditSentimentRequest request = new EditSentimentRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestSuccess(String requestId, Object callbackItem) {
                // Both callbacks cast callbackItem to the excerpt string given to submit below; on
                // success the saved sentiment for it is just removed.
                String excerpt = (String) callbackItem;

                EditSentimentRequest.DocOldSentiment old = oldSentiments.remove(excerpt);
            }

            @Override
            public void onRequestFailure(String requestId, Object callbackItem) {
                // If the failed excerpt still equals doc.excerpt, the saved sentiment and modified
                // flag go back to the presenter so the view reverts to them.
                synchronized (doc) {

                    String excerpt = (String) callbackItem;

                    if (excerpt.equals(doc.excerpt)) {

                        DocModel callbackDoc = doc;
                        EditSentimentRequest.DocOldSentiment old = oldSentiments.get(excerpt);

                        if (old != null && getPresenter() != null) {
                            getPresenter().onSentimentEditResult(old.getSentiment(), callbackDoc, old.isSentimentModified(), null, false);
                        }
                    }
                }
            }

            @Override
            public void cancelRequest() {

            }
        }, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1", docIds, originalSentiment, newSentiment.toApiString(), doc.sentimentModified, wasModified);
        request.submit(doc.excerpt);

        // The main doc is tracked with true as the seventh argument, where the first-duplicate
        // event above passes false.
        DocSource source = doc.source;
        if (source != null) {
            AnalyticsTracker.trackDocModelSentimentChange(doc, "WebView", null, source.url, source.name,
                    wasModified, true, InfoType.getApiValueOf(source.infoType));
        }
    }

    @Override
    public void retryDocumentRequest() {
        // Resubmits the last fetch; does nothing before requestDocument or after a sentiment edit
        // has cleared it.
        if (documentRequest != null) {
            documentRequest.submit();
        }
    }

    @Override
    public void requestDocument(boolean useHostedContent, boolean isPremiumDocument, String excerpt) {
        // Replaces documentRequest with a new fetch for the excerpt; success reaches the presenter
        // only when functionalSuccess is true, and a failure passes the item and response code to
        // onError.
        documentRequest = new DocumentGetByIdRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestSuccess(String requestId, Object callbackItem) {

                if (documentRequest.functionalSuccess() && getPresenter() != null) {
                    getPresenter().onDocumentLoaded(documentRequest.getDeserializedResponse());
                }
            }

            @Override
            public void onRequestFailure(String requestId, Object callbackItem) {
                if (getPresenter() == null)
                    return;

                getPresenter().onError(callbackItem, documentRequest.getResponseCode());
            }

            @Override
            public void cancelRequest() {

            }
        }, excerpt);

        // The hostedContent parameter is added for hosted or premium documents alike.
        if (useHostedContent || isPremiumDocument) {
            documentRequest.parameters("hostedContent");
        }

        documentRequest.submit();
    }

    @Override
    public void storeOldSentiment(DocModel docModel) {
        if (docModel == null) {
            return;
        }
        EditSentimentRequest.DocOldSentiment old = new EditSentimentRequest.DocOldSentiment(docModel.excerpt, docModel.sentiment, docModel.sentimentModified);
        oldSentiments = new ArrayMap<>();
        oldSentiments.put(docModel.excerpt, old);
    }
}
