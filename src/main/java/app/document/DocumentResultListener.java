package app.document;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.request.DocumentRequest;

import java.util.List;

/**
 * Receives fetched documents with the source, request type and offset they were fetched for, and
 * single-object updates identified by id and status code.
 */
public interface DocumentResultListener {

  void onDocumentsFetched(List<Document> documents, DocSource source, DocumentRequest.RequestType requestType, int offset);

  void onObjectUpdated(Object document, String id, int statusCode);
}
