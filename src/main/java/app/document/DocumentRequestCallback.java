package app.document;

import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.request.DocumentRequest;

import java.util.Date;

import app.dates.range.DateRangeFilter;

/**
 * Callbacks that ask for a source's documents, either plainly or with filter parameters, within a
 * date window and a page given by offset and limit. A further callback reports that a request for
 * a source and date range failed.
 */
public interface DocumentRequestCallback {

    /**
     * Only the plain request can ask to bypass cached results.
     */
    void onDocumentsRequested(DocSource source, DocumentRequest.RequestType type,
                              Date startDate, Date endDate, int offset, int limit, boolean ignoreCached);

    void onFilteredDocumentsRequested(DocSource source, FilteredDocumentSearchParameters params,
                                      DocumentRequest.RequestType type,
                                      Date startDate, Date endDate, int offset, int limit);
    void onRequestFailed(DocSource docSource, DateRangeFilter dateRange);
}
