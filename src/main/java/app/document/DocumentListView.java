package app.document;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.request.DocumentRequest;

import java.util.List;

/**
 * View-side callbacks for a document list, which receive loaded documents, an empty result,
 * per-item changes, loading state, and pause and stream state.
 */
public interface DocumentListView {

  void onDocumentsLoaded(List<Document> documents, DocumentRequest.RequestType requestType);

  void showNoResults();

  void onItemChanged(Object item, int position);

  void onLoadingChanged(boolean loading);

  void onDocumentUpdated(Document document, int position);

  void onStateChanged(boolean paused, int streamState);
}
