/*
 * Sits between the document view, its router and its interactor: view and action card callbacks
 * become routing calls (sharing, duplicates, launching a document), and interactor results are
 * passed on to the view. Each method first checks that the view, router or interactor it needs is
 * present, so callbacks after detachView are dropped. document caches the current Document once
 * the duplicates route is taken, and the activity puts it back into AppCache on resume.
 */
package app.doclist;

import android.text.Spanned;
import android.util.ArrayMap;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import app.callback2.DocumentsListener;
import app.categories.AppCache;
import app.document.FilterOptions;
import app.document.ItemCallbacks;
import app.document.MvpPresenter;

public class DocViewPresenter extends MvpPresenter<DocView, DocViewRouter, DocViewInteractorInput> implements ItemCallbacks<DocModel>, DocViewOutput, DocumentsListener {

    public Document document;
    /**
     * Set by the activity to the inverse of its loading state and passed as both flags to
     * setActionsEnabled.
     */
    public boolean showLoading;
    /**
     * Title handed to the sharing route; copied from the activity in its onCreate.
     */
    public Spanned docTitle;

    @Override
    public void onItemInserted(DocModel callbackModel, int position) {
        // An insert is treated as a close request: the view's showError finishes the activity with
        // a result.
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onItemSelected(DocModel model) {

        if (getRouter() != null) {
            getRouter().routeToSharing(model, docTitle, false);
        }
    }

    @Override
    public void onItemRemoved(DocModel model) {
        // Acts only when a document is cached, the model's source is not blank and its excerpt
        // equals the cached document's id; the cached Document is kept in document on first use
        // and then passed with the model's source to openDuplicateDocs.
        if (model == null)
            return;

        if (AppCache.currentDocument != null && !DocSource.isBlank(model.source)) {
            if (!model.excerpt.equals(AppCache.currentDocument.getDocumentId())) {
                return;
            }

            if (document == null) {
                document = AppCache.currentDocument;
            }

            if (getRouter() != null) {
                Document currentDocument = document;
                if (currentDocument != null) {
                    getRouter().openDuplicateDocs(currentDocument, model.source);
                }
            }
        }
    }

    @Override
    public void onItemUpdated(DocModel model, int position) {
        if (getRouter() == null)
            return;

        // This presenter is passed as the listener for the launched document.
        getRouter().launchDocument(model, position, this);

    }

    public void forwardSentimentEdit(Sentiment oldSentiment, DocModel doc, boolean isModified, Sentiment newSentiment, boolean wasModified, boolean applyToDocModelDups, int positionInDocList, DocModel firstDupDoc) {
        // Forwards the arguments in the same order; nothing happens when no interactor is set.
        if (getInteractorInput() != null) {
            getInteractorInput().submitSentimentEdit(oldSentiment, doc, isModified, newSentiment, wasModified, applyToDocModelDups, positionInDocList, firstDupDoc);
        }
    }

    @Override
    public void attachView(DocView view) {
        super.attachView(view);
    }

    @Override
    public void onError(Object item, int responseCode) {
        if (getView() == null) {
            return;
        }

        // The view chooses between a network-failure message and a generic server error toast.
        getView().onItemChanged(item, responseCode);
    }

    @Override
    public void onItemMoved(DocModel callbackModel, int position) {
    }

    @Override
    public void onDocumentLoaded(DocumentGetByIdResponse documentGetResponse) {
        if (getView() == null) {
            return;
        }
        getView().onDocumentLoaded(documentGetResponse);
    }

    @Override
    public void onSentimentEditResult(Sentiment oldSentiment, DocModel doc, boolean isModified, Sentiment newSentiment, boolean wasModified) {
        if (getView() != null) {
            // null is passed for the view's old-sentiment argument; the view applies the first
            // argument as the sentiment to show.
            getView().updateSentiment(oldSentiment, doc, isModified, null, wasModified);
        }
    }

    @Override
    public void showDocument(FilterOptions modalPresentationStyle) {
        if (getView() != null) {
            getView().showDocument(modalPresentationStyle);
        }
    }

    @Override
    public void onItemClicked(DocModel callbackModel, int position) {
    }

    public void attachActivityView(DocView activity) {
        // Calls super.attachView directly, which has the same effect as attachView since that
        // override only delegates.
        super.attachView(activity);
    }

    @Override
    public void onDocumentsLoaded(ArrayMap<String, TaggedDocument> taggedDocsMap) {

    }
}
