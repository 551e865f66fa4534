/*
 * Runs one explore document request at a time and hands its result to a weakly held presenter.
 * requestDocuments cancels any request still in flight, builds a DocRequest from the query JSON
 * and the sort flags, and submits it. The anonymous consumer reads the deserialized summary and
 * picks its news, social or broadcast part by the stream's ordinal. It then appends a later page,
 * or shows the first page and logs an analytics event. The docRequest field is the shared state:
 * completion, failure and cancel each clear it, and the success callback checks it first.
 */
package explore;

import android.text.TextUtils;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.explore.DocRequest;
import com.obmebex.mobile.restful.response.explore.SummaryResponse;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AnalyticsTracker;
import app.document.WeakPresenterHolder;
import app.explore.ExploreQuery;
import app.explore2.DocStreamCallback;

public class ExploreDocInteractor extends WeakPresenterHolder<ExploreDocInteractorOutput> implements ExploreDocInteractorInput {

    /**
     * Holds the request in flight, or null once it has finished, failed, been cancelled or failed
     * to build. Both callbacks read their response from this field, not from a captured reference.
     */
    public DocRequest docRequest;

    /**
     * Cancels and forgets the pending request; when none is held this does nothing, so it can be
     * called repeatedly.
     */
    @Override
    public void cancelRequest() {
        if (docRequest != null) {
            docRequest.cancelRequest();
            docRequest = null;
        }
    }

    @Override
    public void requestDocuments(final ExploreQuery query, final DocStreamCallback docStreamCallback,
                                 final boolean sortRelevance, final boolean sortReach, final boolean sortDate, final int page) {
        // The field holds only one request, so a new request cancels the previous one first.
        if (docRequest != null) {
            docRequest.cancelRequest();
            docRequest = null;
        }

        try {
            // query must not be null, because its buildJson result is evaluated as a constructor
            // argument. The consumer's own cancelRequest is empty; cancelling goes through this
            // class.
            docRequest = new DocRequest(new RestfulResponseConsumer() {
                @Override
                public void cancelRequest() {
                }

                @Override
                public void onRequestFailure(String key, Object o) {
                    final ExploreDocInteractorOutput presenter = getPresenter();
                    // With the field already null there is no response code to read, so the
                    // presenter gets the fixed code 6969697. Otherwise the request's response code
                    // is read before the field is cleared.
                    if (docRequest == null) {
                        if (presenter != null) {
                            presenter.showError(o, 6969697);
                        }
                    } else {
                        final int response = docRequest.getResponseCode();
                        docRequest = null;
                        if (presenter != null) {
                            presenter.showError(o, response);
                        }
                    }
                }

                @Override
                public void onRequestSuccess(String cacheKey, Object requestData) {
                    // A success after cancelRequest has nothing to read from and is dropped.
                    if (docRequest == null) {
                        return;
                    }

                    List<Document> docs = null;
                    int total = 0;

                    // The body is cast to SummaryResponse. A null body skips the presenter but
                    // still clears the field below.
                    final SummaryResponse response = (SummaryResponse) docRequest.getDeserializedResponse();

                    if (response != null) {
                        final ExploreDocInteractorOutput presenter = getPresenter();
                        if (presenter != null) {

                            // ordinals 1, 2 and 3 pick the news, social and broadcast summaries
                            switch (docStreamCallback.ordinal()) {
                                case 1:
                                    if (response.getNews() != null) {
                                        total = response.getNews().getTotalDocuments();
                                        docs = response.getNews().getDocuments(true);
                                    }
                                    break;
                                case 2:
                                    if (response.getSocial() != null) {
                                        total = response.getSocial().getTotalDocuments();
                                        docs = response.getSocial().getDocuments(true);
                                    }
                                    break;
                                case 3:
                                    if (response.getBroadcast() != null) {
                                        total = response.getBroadcast().getTotalDocuments();
                                        docs = response.getBroadcast().getDocuments(true);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Page 0 replaces the list, reports a total and is tracked. Any
                            // positive page is appended without a total and is not tracked.
                            // Negative pages take the replace path.
                            if (page > 0) {
                                presenter.appendDocuments(docs);
                            } else {
                                presenter.showDocuments(docs, total);

                                if (query != null) {
                                    final String source = query.infoType.category;
                                    ArrayList<String> displayLabels;

                                    String startDate = "";
                                    String endDate = "";
                                    // The first two display labels of the date range become the
                                    // start and end dates; without labels both stay empty strings.
                                    if (query.dateRange != null && (displayLabels = query.dateRange.getDisplayLabels()).size() > 0) {
                                        startDate = displayLabels.get(0);
                                        endDate = displayLabels.get(1);
                                    }

                                    String sortType = "default";

                                    // With all three flags set, the sort type is reported as
                                    // "default". Otherwise the set flags are joined in relevance,
                                    // reach, date order, so relevance plus date gives
                                    // "relevance|date". With no flags the list stays empty and the
                                    // result is also "default".
                                    if (!(sortReach && sortDate && sortRelevance)) {
                                        ArrayList<String> sortTypes = new ArrayList<>();
                                        if (sortRelevance) {
                                            sortTypes.add("relevance");
                                        }

                                        if (sortReach) {
                                            sortTypes.add("reach");
                                        }

                                        if (sortDate) {
                                            sortTypes.add("date");
                                        }


                                        if (sortTypes.size() > 0) {
                                            sortType = TextUtils.join("|", sortTypes);
                                        }

                                        sortTypes.clear();
                                    }

                                    AnalyticsTracker.trackContentStream(source.toLowerCase(), total, "Explore", sortType, "content", startDate, endDate);
                                }
                            }
                        }
                    }
                    // Clearing the field marks the request done, so a later cancelRequest does
                    // nothing. This runs even when the presenter is gone or the body is null.
                    docRequest = null;
                }
            }, query.buildJson(false, false, docStreamCallback, false), sortRelevance, sortReach, sortDate, page);

            docRequest.doSubmitRequest("ExploreDocStreamRequest");
        } catch (IllegalArgumentException e) {
            // When a request cannot be built or submitted, the field is left null and the
            // presenter gets no callback, neither documents nor an error.
            docRequest = null;
        }
    }
}
