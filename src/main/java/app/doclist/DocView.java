/*
 * Display callbacks a document screen implements: toggling actions, hiding progress, showing
 * errors, refreshing a changed list item, receiving a loaded document, showing a filtered document
 * and updating sentiment.
 */
package app.doclist;

import app.document.FilterOptions;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

public interface DocView {

    void setActionsEnabled(boolean enabled, boolean isCombineShareActionEnabled);

    void hideProgress();

    void showError();

    void onItemChanged(Object item, int position);

    void onDocumentLoaded(DocumentGetByIdResponse response);

    void showDocument(FilterOptions filterOptions);

    void updateSentiment(Sentiment newSentiment, DocModel doc, boolean isLoading, Sentiment prevSentiment, boolean isSentimentVoteable);

}
