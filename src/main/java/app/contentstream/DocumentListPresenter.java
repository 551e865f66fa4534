/*
 * Builds and submits document requests for a source, choosing the request class from the source's
 * category and the page size from the request type, then hands results or errors to the listener
 * from getPresenter(). Unfiltered initial or refresh fetches also store the newest document date
 * in the local search table, while filtered fetches collapse duplicates first. Sentiment edits use
 * two steps: saveDocument snapshots the prior sentiment into the shared oldSentiments map, and
 * updateSentimentData sends the edit. Its failure callback restores the view from that snapshot
 * when one exists, and its success callback drops the snapshot.
 */
package app.contentstream;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics2.AnalyticsSettings;
import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.categories.SourceCategories;
import app.dates.range.DateRangeFilter;
import app.gui.DateHelper;
import app.gui.HttpUtils;
import app.store.ContentStreamDatabase;
import document.HideDocumentPresenter;

import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DocumentBySearchBFFRequest;
import com.obmebex.mobile.restful.request.DocumentByTagRequest;
import com.obmebex.mobile.restful.request.DocumentRequest;
import com.obmebex.mobile.restful.request.DocumentRequest.RequestType;
import com.obmebex.mobile.restful.request.EditSentimentRequest;
import com.obmebex.mobile.restful.request.FilteredNoCacheDocumentSearchRequest;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @noinspection NullableProblems*/
public class DocumentListPresenter extends HideDocumentPresenter<DocumentListListener>
		implements DocumentListInteractor, HideDocumentPresenter.HideDocumentView {

	/** Map from document ID to value storing the last sentiment information
	 * (sentiment and whether or not it has been modified) of the document. */
	public static final Map<String, EditSentimentRequest.DocOldSentiment>
			oldSentiments = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Set by the first fetch reply of either kind, so the global default page size is chosen once
	 * and later replies leave it alone.
	 */
	public boolean initialLoadDone = false;
	/**
	 * Replaced on every filtered reply and built from the full result before duplicates are
	 * removed.
	 */
	public Map<String, Boolean> dupeDocIdMap;
	/**
	 * Filled only by onDocumentsRequested and emptied only when a later call asks to cancel, so
	 * finished requests stay listed until then.
	 */
	public List<RestfulRequest<DocumentBySearchResponse>> activeRequests = new ArrayList<>();

	@Override
	public void onHideFailed() {
		// With no listener attached, a failed hide has no visible effect.
		if (getPresenter() != null) {
			getPresenter().onListRefreshed();
		}
	}

	@Override
	public void release() {
		this.viewLocked = true;
		this.viewRef = null;
	}

	@Override
	public void onDocumentsRequested(DocSource docSource, DocumentRequest.RequestType requestType,
									 Date maxDate, Date minDate, int offset, int pageSize,
									 boolean cancelActiveRequests) {

		// A blank source produces no request and no callback.
		if (DocSource.isBlank(docSource)) {
			return;
		}

		// Cancels and forgets every tracked request before this one is added, so the list then
		// holds only the new request.
		if (cancelActiveRequests) {
			for (RestfulRequest<DocumentBySearchResponse> request : activeRequests) {
				request.cancelRequest();
			}
			activeRequests.clear();
		}

		// The URL is the query for every category except tag, which swaps in the source name
		// below.
		String query = docSource.url;

		DocumentRequest.OnDocumentsFetchedListener docFetchListener = new DocumentRequest.OnDocumentsFetchedListener() {
			@Override
			public void onDocumentsFetched(List<Document> docs, int totalDocCount, String requestName) {
				// Replies with any other request name are dropped without notifying the listener.
				if ("Search Documents".equals(requestName)
						|| "Search Documents BFF".equals(requestName)
						|| "Tag Documents".equals(requestName)) {

					// Tag sources are keyed by name, all others by URL.
					AppCache.updateNewDocsKnown((docSource.infoType.category.equals("tag")) ? docSource.name : docSource.url, -1);

					if (!initialLoadDone) {
						initialLoadDone = true;
						// A null result or one of 20 or fewer documents gives 15, and more gives
						// 40; for example, a first reply of 25 documents sets 40.
						SourceCategories.DEFAULT_PAGE_SIZE = docs == null || docs.size() <= 20 ? 15 : 40;
					}
					if (docs != null && docs.size() > 0) {
						// Only initial and forced-refresh loads store the date, and next-page
						// loads skip it.
						if (DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS == requestType ||
								DocumentRequest.RequestType.FORCE_REFRESH_DOCUMENTS == requestType) {
							//Update the last document date known
							SQLiteOpenHelper helper = ContentStreamDatabase.getInstance();
							String url = docSource.url;
							// Takes the first document's creation time as the newest known date.
							long lastDocDate = docs.get(0).getCreatedAt();
							// A missing URL or a non-positive date leaves the stored date
							// unchanged.
							if (url != null && lastDocDate > 0L) {
								SQLiteDatabase writableDatabase = helper.getWritableDatabase();
								ContentValues values = new ContentValues();
								values.put("lastDocDate", lastDocDate);
								// The URL, the search id as insertSearch stores it, is escaped
								// because it is placed directly into the where clause text.
								writableDatabase.update("search", values,
										String.format("%s = %s", "searchid", DatabaseUtils.sqlEscapeString(url)),
										null);
							}
						}
					}

					if (getPresenter() != null) {
						// The listener is called even for a null or empty result, with the
						// original request type and total count.
						getPresenter().onDocumentsFetched(docs, docSource, requestType, totalDocCount);
					}
				}
			}

			@Override
			public void onDocumentsFetchedError(String requestName, Object data, int errorCode) {
				// The raw request data and error code pass to the listener unchanged.
				if (getPresenter() != null) {
					getPresenter().onObjectUpdated(data, requestName, errorCode);
				}
			}
		};

		DocumentRequest request;
		String category = docSource.infoType.category;
		// rss and every category other than tag use the BFF search request and differ only in its
		// second constructor argument; tag uses the tag-service request.
		switch (category) {
			case "rss":
				request = new DocumentBySearchBFFRequest(docFetchListener, "rssFeeds");
				break;
			case "tag":
				// Cached documents for the tag are deleted only when the network is up, so an
				// offline load keeps them.
				if (!DocSource.isBlank(docSource) && docSource.infoType.category.equals("tag") && HttpUtils.isNetworkAvailable()) {
					ContentStreamDatabase.getInstance().deleteSourceDocumentsBySource(docSource.name);
				}
				query = docSource.name;
				request = new DocumentByTagRequest(docFetchListener, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1");
				break;
			default:
				request = new DocumentBySearchBFFRequest(docFetchListener, "agents");

				// Social sources get a fragment size of 280. News or social sources get group
				// option close, and all others get none.
				if (docSource.infoType.category.equals("social")) {
					((DocumentBySearchBFFRequest) request).setFragmentSize("280");
				}
				((DocumentBySearchBFFRequest) request).setGroupOption(docSource.isNewsOrSocial() ? "close" : "none");

				break;
		}

		// docsPerPage = 25 for next page document request
		int docsPerPage;
		// A first page (offset 0) that is not next-page or forced refresh uses 10, or 100 for
		// GET_INITIAL_DOCS2, and everything else uses 25; for example, FORCE_REFRESH_DOCUMENTS at
		// offset 0 gets 25 and GET_INITIAL_DOCUMENTS at offset 0 gets 10.
		if (offset == 0
				&& requestType != RequestType.NEXT_PAGE_DOCUMENT
				&& requestType != RequestType.FORCE_REFRESH_DOCUMENTS) {
			docsPerPage = (requestType == RequestType.GET_INITIAL_DOCS2) ? 100 : 10;
		} else {
			docsPerPage = 25;
		}

		// Tracked before submission so that a later cancelling call can reach it.
		activeRequests.add(request);
		// submit takes minDate before maxDate, the reverse of this method's parameter order.
		request.submit(query, minDate, maxDate, requestType, offset, docsPerPage, pageSize);
	}

	@Override
	public void cancelPending() {
		// DateHelper.zeroMillis holds the time of the last purge; 86400000 ms is one day and
		// 2592000000 ms is 30 days, and the bitwise AND matches rows whose SPECIAL_HANDLING column
		// has that flag set, whatever its other bits are.
		long nowTime = System.currentTimeMillis();
		// at most once a day, delete specially handled documents fetched more than 30 days ago
		if (DateHelper.zeroMillis + 86400000L < nowTime) {
			ContentStreamDatabase.getInstance().getWritableDatabase().execSQL(
					String.format("DELETE FROM %s WHERE (%s & %s) <> 0 AND %s < %s",
							"document", "SPECIAL_HANDLING", Document.DOWJONES_SPECIAL_HANDLING,
							"fetchingTime", nowTime - 2592000000L));
			// Stamped only after execSQL returns, so an exception from the delete leaves the old
			// time and the purge runs again on the next call.
			DateHelper.zeroMillis = nowTime;
		}
	}

	@Override
	public void fetchDuplicateDocs(String duplicateKey, List<String> values, List<String> elementsBefore, String title) {
		// Passes this presenter as the HideDocumentView that receives the hide outcome.
		hideDocuments(duplicateKey, values, elementsBefore, title, this);
	}

	@Override
	public void onFilteredDocumentsRequested(DocSource docSource,
											 FilteredDocumentSearchParameters filteredDocSearchParams, RequestType requestType, Date maxDate,
											 Date minDate, int offset, int pageSize) {
		if (DocSource.isBlank(docSource)) {
			return;
		}

		DocumentRequest.OnDocumentsFetchedListener documentFetchListener = new DocumentRequest.OnDocumentsFetchedListener() {
			@Override
			public void onDocumentsFetched(List<Document> docs, int totalDocCount, String requestName) {
				// Only the filtered search reply is handled, and unlike unfiltered fetches no
				// last-document date is stored.
				if ("Filtered No Cache Document Search".equals(
						requestName)) {
					// The map is built from the full list before removeDupeDocs is applied, then
					// handed to putDupeDocIdsInMap with the kept documents.
					dupeDocIdMap = Document.makeDupeDocIdMap(docs);
					Document.removeDupeDocs(docs, dupeDocIdMap);

					if (!initialLoadDone) {
						initialLoadDone = true;
						SourceCategories.DEFAULT_PAGE_SIZE = docs == null || docs.size() <= 20 ? 15 : 40;
					}
					if (docs != null && !docs.isEmpty()) {
						Document.putDupeDocIdsInMap(docs, dupeDocIdMap);
					}
					if (getPresenter() != null) {
						getPresenter().onDocumentsFetched(docs, docSource, requestType, totalDocCount);
					}
				}
			}

			@Override
			public void onDocumentsFetchedError(String requestName, Object data, int errorCode) {
				if (getPresenter() != null) {
					getPresenter().onObjectUpdated(data, requestName, errorCode);
				}
			}
		};
		// docsPerPage = 25 for next page document request
		int docsPerPage;
		// Same paging rule as onDocumentsRequested.
		if (offset == 0 && requestType != RequestType.NEXT_PAGE_DOCUMENT
				&& requestType != RequestType.FORCE_REFRESH_DOCUMENTS) {
			docsPerPage = (requestType == RequestType.GET_INITIAL_DOCS2) ? 100 : 10;
		} else {
			docsPerPage = 25;
		}
		// The query is empty because the filter parameters carry the search, and this request is
		// never added to activeRequests, so a cancelling call does not reach it.
		new FilteredNoCacheDocumentSearchRequest(documentFetchListener, filteredDocSearchParams).submit("", minDate, maxDate, requestType, offset, docsPerPage, pageSize);
	}

	@Override
	public void onRequestFailed(DocSource docSource, DateRangeFilter dateRangeFilter) {
		if (DocSource.isBlank(docSource)) {
			return;
		}

		if (dateRangeFilter == null) {
			return;
		}

		ArrayList<String> labels = dateRangeFilter.getDisplayLabels();
		// Tracking needs the first two display labels, so fewer than two skips it.
		if (labels.isEmpty() || labels.size() < 2) {
			return;
		}
		// The only effect of this method is one content-stream analytics event built from the
		// source name and the first two labels.
		AnalyticsTracker.trackContentStream(docSource.name,
				0,
				"inbox",
				"default",
				"monitor_content_stream",
				labels.get(0),
				labels.get(1));

	}

	@Override
	public void updateSentimentData(Sentiment initialSentiment, Document document,
									boolean wasModified, Sentiment newSentiment,
									boolean updateSimilar, boolean includeDuplicateDocs, int position) {
		// A null document sends nothing and tracks nothing.
		if (document == null) {
			return;
		}

		ArrayList<String> documentIds = new ArrayList<>();
		documentIds.add(document.getDocumentId());

		String pollId = "";
		String syncId = "";

		// Duplicates get the new sentiment locally and join the request only when
		// includeDuplicateDocs is set.
		List<Document> duplicateDocs = document.getSelriTec();
		if (duplicateDocs != null && includeDuplicateDocs) {
			// A maxTrack of 1 limits duplicate analytics to the first duplicate, while every
			// duplicate still has its sentiment updated and its id added.
			int maxTrack = 1;
			for (int i = 0; i < duplicateDocs.size(); ++i) {
				Document nextDocument = duplicateDocs.get(i);
				Sentiment.updateDocSentiment(nextDocument, initialSentiment, wasModified, newSentiment);
				documentIds.add(nextDocument.getDocumentId());
				if (i < maxTrack) {
					pollId = AppCache.lastPollId;
					syncId = AppCache.lastSyncId;
					String searchName = "";
					if (AppCache.currentInfoType == null) {
						searchName = AppCache.currentQuery != null ? AppCache.currentQuery : searchName;
					} else {
						searchName = InfoType.getApiValueOf(AppCache.currentInfoType);
					}
					AnalyticsTracker.trackSentimentChange(nextDocument, "Card List", null, pollId, syncId, updateSimilar, false, searchName);
				}
			}
		}

		// Send edit sentiment request
		RestfulResponseConsumer listener = new RestfulResponseConsumer() {
			@Override
			public void onRequestFailure(String requestName, Object requestData) {
				// Synchronizes on the document so the rollback does not interleave with other code
				// locked on the same object.
				synchronized (document) {
					// The rollback runs only for the main document's id and only when a snapshot
					// exists; it restores the saved sentiment and modified flag, with null as the
					// new sentiment and false as the fifth argument.
					String failedDocId = (String) requestData;
					if (failedDocId.equals(document.getDocumentId())) {
						EditSentimentRequest.DocOldSentiment oldSentiment = oldSentiments.get(failedDocId);
						if (oldSentiment != null && getPresenter() != null) {
							getPresenter().onSentimentUpdated(oldSentiment.getSentiment(),
									document, oldSentiment.isSentimentModified(), null,
									false, position);
						}
					}
				}
			}

			@Override
			public void onRequestSuccess(String requestName, Object requestData) {
				String documentId = (String) requestData;
				// Dropping the snapshot on success keeps a later failure for the same id from
				// rolling back to it, and the removed value is not used.
				EditSentimentRequest.DocOldSentiment oldSentiment = oldSentiments.remove(documentId);
			}

			@Override
			public void cancelRequest() {
				// don't cancel requests
			}
		};
		// Sends the document's original sentiment string, the initial sentiment's API form and the
		// document's current modified flag; newSentiment itself is not sent and is only applied to
		// duplicates above.
		EditSentimentRequest editSentimentRequest = new EditSentimentRequest(
				listener, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/sources/v1",
				documentIds, document.getOriginalSentimentStr(),
				initialSentiment.toApiString(), document.isSentimentModified(),
				updateSimilar);
		// Submitted with the main document's id, and documentIds lists that id first, followed by
		// any duplicates.
		editSentimentRequest.submit(document.getDocumentId());

		// For analytics, the search name is the current info type's API value when one is set,
		// otherwise the current query, otherwise empty.
		pollId = AppCache.lastPollId;
		syncId = AppCache.lastSyncId;
		String searchName = "";
		if (AppCache.currentInfoType == null) {
			searchName = AppCache.currentQuery != null ? AppCache.currentQuery : searchName;
		} else {
			searchName = InfoType.getApiValueOf(AppCache.currentInfoType);
		}
		// The main document is tracked with true in the seventh argument, and the duplicate above
		// with false.
		AnalyticsTracker.trackSentimentChange(document, "Card List", null, pollId, syncId, updateSimilar, true, searchName);
	}

	/**
	 * No follow-up on success; only the failure path asks the listener to refresh.
	 */
	@Override
	public void onDocumentHidden() {
	}

	@Override
	public void sendDocumentTrack(AnalyticsSettings analyticsSettings, Document lastElement, DocSource docSource, boolean shouldTrack) {
		// A blank source tracks nothing, and shouldTrack only adds a hide event for the last
		// duplicate before the main document's event.
		if (!DocSource.isBlank(docSource)) {
			if (shouldTrack) {
				if (lastElement.getSelriTec() != null && lastElement.getSelriTec().size() > 0) {
					Document lastDup = (Document) lastElement.getSelriTec().get(lastElement.getSelriTec().size() - 1);

					AnalyticsTracker.trackHideDocument(lastDup, analyticsSettings.defaultValue, null, docSource.url, docSource.name, InfoType.getApiValueOf(docSource.infoType));
				}
			}

			AnalyticsTracker.trackHideDocument(lastElement, analyticsSettings.defaultValue, null, docSource.url, docSource.name, InfoType.getApiValueOf(docSource.infoType));
		}
	}

	@Override
	public void saveDocument(Document document) {
		if (document == null) {
			return;
		}

		// Keyed by document id in the shared synchronized map, so a second save for the same id
		// replaces the earlier snapshot and a rollback restores the latest one.
		EditSentimentRequest.DocOldSentiment oldSentiment = new EditSentimentRequest.DocOldSentiment(
				document.getDocumentId(),
				document.getSentiment(),
				document.isSentimentModified());
		// update the cache paired to the original
		oldSentiments.put(document.getDocumentId(), oldSentiment);
	}

}
