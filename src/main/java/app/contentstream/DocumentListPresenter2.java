/*
 * Drives a paged list of documents for one DocSource over a date range. reloadDocs resets paging
 * state and issues GET_INITIAL_DOCUMENTS, then GET_INITIAL_DOCS2; later pages come through
 * requestDocs, or through requestFilteredDocs when search parameters are set. computeOffset
 * advances pageOffset and offsetCount and sets the in-flight flags that block further requests.
 * onDocumentsFetched clears those flags, merges or appends results without duplicates, drops
 * recently viewed items and decides when the list has ended. Item callbacks become router
 * navigation, interactor calls or sharing, and many methods return early when the view, router or
 * interactor is absent.
 */
package app.contentstream;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.request.DocumentRequest;

import app.analytics2.AnalyticsSettings;
import app.auth.AbstractSessionActivity;
import app.callback2.DocumentsListener;
import app.categories.AppApplication;
import app.categories.AppCache;
import comparators.DocumentAndSettingsComparator;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.document.FilterOptions;
import app.document.ItemCallbacks;
import app.document.MvpPresenter;
import app.gui.DateHelper;
import app.gui.IntentHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for a paged, date ranged list of documents.
 */
public class DocumentListPresenter2 extends MvpPresenter<DocumentListView, DocumentListRouter, DocumentListInteractor>
        implements ItemCallbacks<Document>, DocumentListListener, DocumentsListener {

    /**
     * Documents currently shown. Initial and refresh responses replace it with a merged, sorted
     * list, and next pages append to it.
     */
    public LinkedList<Document> documents = new LinkedList<>();

    public DocSource docSource;
    public Document selectedDocument;
    /**
     * Position of the item last routed through onItemUpdated, handed back to the view by
     * showDocument; -1 until then.
     */
    public int clickedPosition = -1;
    public FilteredDocumentSearchParameters searchParameters;
    /**
     * When true, paging goes through requestFilteredDocs and both dates come from
     * searchParameters, which must then be non-null.
     */
    public boolean isFiltered;
    /**
     * Range for unfiltered requests. resolveDateRange fills in a default when it is null, and
     * reloadDocs replaces it only when given a non-null range.
     */
    public DateRangeFilter cachedDateRange = null;
    /**
     * Page counter advanced by computeOffset. It is 0 for initial requests, then 1, or 4 once
     * GET_INITIAL_DOCS2 has loaded, then one more per page.
     */
    public int pageOffset = 0;

    /**
     * Window bounds fixed on first use after reloadDocs. Every page of one load therefore uses the
     * same start and end, even though resolveDateRange moves the end to now on each call.
     */
    public Date cachedStartDate  = null;
    public Date cachedEndDate = null;
    public int maxDocs;
    /**
     * Taken from responses that onDocumentsFetched accepts a total from; computePageIndex divides
     * it by 25.
     */
    public int totalCount = 0;
    public boolean loadingStopped;
    /**
     * Offset sent with page requests. It grows by 500 each time pageOffset passes computePageIndex
     * while the list is non-empty.
     */
    public int offsetCount = 0;

    public boolean initialDocs2Loaded;
    /**
     * Both are set by computeOffset when a news or social source pages past computePageIndex.
     * exhausted stays set until reloadDocs, while reachedEnd is recomputed on every offset.
     */
    public boolean exhausted = false;
    public boolean reachedEnd = false;
    /**
     * In-flight flags, both overwritten on every computeOffset call. nextPageRequested blocks new
     * requests until a next-page or refresh response, or a Search Documents update;
     * initialDocs2Pending blocks requestDocs until the GET_INITIAL_DOCS2 response.
     */
    public boolean nextPageRequested;
    public boolean initialDocs2Pending;
    /**
     * Created lazily and reused; its defaultValue is overwritten with the screen name before each
     * tracking or share call.
     */
    public AnalyticsSettings trackingInfo;

    public DocumentListPresenter2() {
    }

    /**
     * Restarts the list: clears the cached bounds and paging state, empties documents and requests
     * both initial lists. With no new range and an interactor present, a blank source is only
     * logged to Firebase Analytics, while a usable source passes the resolved range to the
     * interactor's onRequestFailed. The order of the two requests matters: computeOffset sets
     * initialDocs2Pending only for GET_INITIAL_DOCS2, so issuing that request first would make
     * requestDocs drop GET_INITIAL_DOCUMENTS.
     */
    public void reloadDocs(DateRangeFilter cachedDateRange) {
        this.cachedEndDate = null;
        this.cachedStartDate = null;
        if (cachedDateRange == null && getInteractorInput() != null) {
            if (DocSource.isBlank(docSource)) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                if (docSource == null) {
                    firebaseAnalytics.logEvent("getDocsByDateRange_Source_null", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, docSource.url);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, docSource.name);
                    firebaseAnalytics.logEvent("getDocsByDateRange_Source_bad", bundle);
                }
            }
            else
            {
                getInteractorInput().onRequestFailed(docSource, resolveDateRange());
            }
        }

        if (cachedDateRange != null) {
            this.cachedDateRange = cachedDateRange;
        }
        pageOffset = 0;
        totalCount = 0;
        this.offsetCount = 0;
        this.exhausted = false;
        this.reachedEnd = false;
        nextPageRequested = false;
        initialDocs2Pending = false;
        initialDocs2Loaded = false;

        // Emptied before the requests so that computeOffset sends offset 0 for both.
        documents.clear();
        requestDocs(DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS, true);

        // request the additional docs list as well
        requestDocs(DocumentRequest.RequestType.GET_INITIAL_DOCS2, false);
    }

    /**
     * Does nothing for a blank source, without an interactor, or while a next page or
     * GET_INITIAL_DOCS2 is still pending. A filtered list goes on to requestFilteredDocs.
     */
    public void requestDocs(DocumentRequest.RequestType requestType, boolean showLoadAnim) {

        if (DocSource.isBlank(docSource) || getInteractorInput() == null) {
            return;
        }

        if (nextPageRequested || initialDocs2Pending) {
            return;
        }
        // A filtered list asks for its pages through the filtered request, which keeps the filter.
        if (isFiltered) {
            requestFilteredDocs(requestType);
            return;
        }

        Date endDate =  resolveEndDate();
        Date startDate = resolveStartDate();

        // A start after the end ends the list without sending a request.
        if (startDate.compareTo(endDate) > 0) {
            showNoMoreDocs();//end reached, show message
            return;
        }
        // GET_INITIAL_DOCS2 leaves the loading state alone; in reloadDocs, the
        // GET_INITIAL_DOCUMENTS call just before it has already set it.
        if (requestType != DocumentRequest.RequestType.GET_INITIAL_DOCS2) {
            showLoading(true, 0);
        }
        // This must run before the call reads pageOffset, because it advances pageOffset and sets
        // the flags that block the next request.
        int offset =  computeOffset(requestType);
        getInteractorInput().onDocumentsRequested(docSource, requestType, endDate, startDate, pageOffset, offset, showLoadAnim);
    }

    /**
     * Filtered lists read the end from searchParameters on every call and overwrite the cache.
     * Unfiltered lists compute the end once from resolveDateRange and reuse it until reloadDocs
     * clears cachedEndDate.
     */
    @NonNull
    public final Date resolveEndDate() {
        Date endDate;

        if(isFiltered){//from here onward Filtered Request
            endDate = searchParameters.getEndDate();
            cachedEndDate = endDate;
        } else {
            if (cachedEndDate== null) {
               endDate = new Date(this.resolveDateRange().endMillis);
               cachedEndDate = endDate;
            } else {
               endDate = cachedEndDate;
            }
        }
        return endDate;
    }

    /**
     * Follows the flow of requestDocs for a filtered list. It also needs searchParameters with
     * inputs, does not check initialDocs2Pending and sends no animation flag. The upper bound sent
     * is one second before the search end (10:00:00 becomes 09:59:59), and the start is compared
     * against that shifted bound.
     */
    public void requestFilteredDocs(DocumentRequest.RequestType requestType){

        if (DocSource.isBlank(docSource) || getInteractorInput() == null || nextPageRequested) {
            return;
        }
        if (searchParameters == null || !searchParameters.hasInputs()) {
            return;
        }

        //Get the end Date of this search
        Date endDate = resolveEndDate();

        // one second before the end date
        final Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        cal.add(Calendar.SECOND, -1);
        Date newDate = cal.getTime();

        Date startDate = resolveStartDate();

        if (startDate.compareTo(newDate) > 0){
            showNoMoreDocs();
            return;
        }
        if (requestType != DocumentRequest.RequestType.GET_INITIAL_DOCS2) {
            showLoading(true, 0);
        }
        int offset = computeOffset(requestType);
        getInteractorInput().onFilteredDocumentsRequested(docSource, searchParameters, requestType, newDate, startDate, pageOffset, offset);

    }

    /**
     * Keeps the stored copy in step with a reported sentiment change. The entry is replaced only
     * when the document at itemPosition has the same id, so a shifted list is left untouched, but
     * the view is told in every case once it exists. updateDocSentiment gets oldSentiment and a
     * flag that is true only when the previous value was manual and the new one is not.
     */
    @Override
    public void onSentimentUpdated(Sentiment oldSentiment, Document document, boolean isPreviousManual, Sentiment selected, boolean isManual,int itemPosition) {

        if (getView() == null) {
            return;
        }

        if (document != null && documents != null && documents.size() > 0) {
            if (itemPosition < documents.size()) {
                String doc1Id = documents.get(itemPosition).getDocumentId();
                String doc2Id = document.getDocumentId();
                if (doc1Id != null && doc2Id != null && doc1Id.equals(doc2Id)) {
                    Sentiment.updateDocSentiment(document, oldSentiment, !isManual && isPreviousManual, null);
                    documents.set(itemPosition, document);
                }
            }
        }
        getView().updateSentimentView(oldSentiment, document, isPreviousManual, null, isManual, itemPosition);
    }

    /**
     * Marks loading as stopped even without a view, then chooses the end display. An empty list
     * shows no results and a non-empty unfiltered list shows the empty state. A non-empty filtered
     * list gets loading state 3 for the tag category, or 2 for any other category.
     */
    public final void showNoMoreDocs() {
        loadingStopped = true;
        if (getView() == null) {
            return;
        }
        if (documents != null && documents.size() == 0) {
            getView().showNoResults();
        } else if(!isFiltered) {
            if (getView() != null) {
                getView().showEmptyState();
            }
        } else {
            if (DocSource.isBlank(docSource)) {
                return;
            }
            if (docSource.infoType.category.equals("tag") ) {
                showLoading(true, 3);
            } else {
                showLoading(true, 2);
            }
        }
    }

    public final void hideLoading() {
        if (getView() != null) {
            getView().onLoadingChanged(false);
        }
    }

    /**
     * Works in two modes chosen by duplicateViewCount, which onItemInserted fills with the insert
     * position. At 0, the view shows the duplicates directly: showDuplicateDocs when ids exist,
     * otherwise showDuplicates with null lists. Any other value tracks the first listed document
     * with that id, reporting duplicates only when ids exist and allowDupeText permits, then asks
     * the interactor to fetch duplicates whether or not a match was found.
     */
    public void onDuplicatesReady(@NonNull String docId, List<String> list, List<String> remList, int duplicateViewCount, String trackingScreenName) {
        if (docId == null || docId.isEmpty() || getInteractorInput() == null) {
            return;
        }

        if (DocSource.isBlank(docSource)) {
            return;
        }

        if (duplicateViewCount == 0) {
            if (list != null && list.size() > 0) {
                getView().showDuplicateDocs(docId, list, remList, trackingScreenName);
            } else {
                getView().showDuplicates(docId, null, null, trackingScreenName);
            }
        } else {
            if (documents != null) {
                for (Document document : documents) {
                    if (document.getDocumentId() != null && document.getDocumentId().equals(docId)) {
                        if (trackingInfo == null) {
                            trackingInfo = new AnalyticsSettings();
                        }
                        trackingInfo.defaultValue = trackingScreenName == null ? "Card List" : trackingScreenName;
                        getInteractorInput().sendDocumentTrack(trackingInfo, document, docSource, list != null && list.size() > 0 && document.allowDupeText(docSource));
                        break;
                    }
                }
            }
            getInteractorInput().fetchDuplicateDocs(docId, list, remList, docSource.url);
        }
    }

    /**
     * Duplicate ids are collected only when allowDupeText holds and getSelriTec is non-null, and
     * remaining ids only when allowDupeText holds; otherwise the lists stay null. For example, an
     * item inserted at position 0 has its duplicates shown, while one at position 3 is tracked and
     * has its duplicates fetched.
     */
    @Override
    public void onItemInserted(Document item, int insertPosition) {

        final Document selected = item;
        if (!DocSource.isBlank(docSource)) {
            List<String> iDups = selected.allowDupeText(docSource) && selected.getSelriTec() != null
                    ? new ArrayList<String>() : null;
            if (iDups != null) {
                for (Document doc : selected.getSelriTec()) {
                    iDups.add(doc.getDocumentId());
                }
            }
            List<String> remDocsIds = selected.allowDupeText(docSource) ? selected.getRemainingSelriTecIds() : null;
            onDuplicatesReady(selected.getDocumentId(), iDups, remDocsIds, insertPosition, "Card List");
        }
    }

    @Override
    public void onItemMoved(Document item, int position) {
        if (getView() != null) {
            getView().onDocumentUpdated(item, position);
        }
    }

    @Override
    public void onItemClicked(Document item, int pos) {
        if (getRouter() == null) {
            return;
        }
        getRouter().routeToDocument(item, docSource, pos);
    }

    /**
     * The presenter passes itself as the listener, and the stored clickedPosition is what
     * showDocument later gives the view.
     */
    @Override
    public void onItemUpdated(Document item, int position) {
        if (getRouter() == null) {
            return;
        }
        clickedPosition = position;
        getRouter().routeToDocumentWithCallback(item, docSource, position, this);
    }

    /**
     * Keeps the document in selectedDocument and opens its duplicates. The search parameters are
     * passed as JSON when they exist, otherwise null.
     */
    @Override
    public void onItemRemoved(Document document) {
        if (getRouter() == null) {
            return;
        }
        selectedDocument = document;
        getRouter().routeToDuplicates(document, docSource, searchParameters != null ? searchParameters.toJsonString() : null);
    }

    /**
     * Shares a link to the document. An activity is found only when the view is a Fragment
     * attached to one, and the shared text is the title followed by a newline.
     */
    @Override
    public void onItemSelected(Document document) {
        if (DocSource.isBlank(docSource) || document == null) {
            return;
        }
        DocumentListView view = getView();
        AbstractSessionActivity activity = view instanceof Fragment
                ? (AbstractSessionActivity) ((Fragment) view).getActivity() : null;

        if (activity == null) {
            return;
        }

        final String documentShareText = document.getTitleString()+ '\n';
        if(trackingInfo == null){
            trackingInfo = new AnalyticsSettings();
        }
        trackingInfo.defaultValue = "Card List";
        IntentHelper.shareDocumentByLink(activity, documentShareText, document, trackingInfo, docSource.url, docSource.name, InfoType.getApiValueOf(docSource.infoType));
    }


    /**
     * Forwards the sentiment choice unchanged when an interactor is attached.
     */
    public void updateSentiment(Sentiment previousSentiment, Document document, boolean isPreviousManual, Sentiment selectedSentiment, boolean isManual, boolean isUndo, int position) {
        if (getInteractorInput() != null) {
            getInteractorInput().updateSentimentData(previousSentiment, document, isPreviousManual, selectedSentiment, isManual, isUndo, position);
        }
    }


    /**
     * The interactor is released before the base class detaches the view.
     */
    @Override
    public void detachView() {
        if (getInteractorInput() != null) {
            getInteractorInput().release();
        }
        super.detachView();
    }


    @Override
    public void onListRefreshed() {
        if (getView() == null) {
            return;
        }
        getView().refreshList();
    }

    // drops documents that were viewed within the last 30 seconds
    public final void removeRecentlyViewed(List<Document> inList) {
        if (inList == null || inList.size() == 0) {
            return;
        }

        // Edits the list in place through Iterator.remove, so callers must pass a modifiable list.
        // Items with a null or empty id, or with no recorded view, are kept.
        Iterator<Document> iterator = inList.iterator();
        while (iterator.hasNext()) {
            String documentId = iterator.next().getDocumentId();
            boolean recentlyViewed = false;
            if (documentId != null && !documentId.isEmpty()) {
                Map<String, Long> viewedTimes = AppCache.recentlyViewedDocs;
                Long viewedAt = viewedTimes.get(documentId);
                if (viewedAt != null) {
                    // For example, an item viewed 20000 ms ago is dropped from the list. One
                    // viewed 45000 ms ago stays, and its stale entry is deleted from
                    // AppCache.recentlyViewedDocs, so the map is pruned as a side effect.
                    if (System.currentTimeMillis() - viewedAt <= 30000L) {
                        recentlyViewed = true;
                    } else {
                        viewedTimes.remove(documentId);
                    }
                }
            }
            if (recentlyViewed) {
                iterator.remove();
            }
        }
    }

    /**
     * Applies one response: next pages are appended and every other request type replaces the
     * list. totalCount is taken only from initial responses, after reachedEnd, or on the first
     * page after GET_INITIAL_DOCS2 (pageOffset 4, as set by computeOffset); other pages keep the
     * earlier total.
     */
    @Override
    public void onDocumentsFetched(List<Document> docs, DocSource source, DocumentRequest.RequestType queued, int totalCount) {
        if (reachedEnd || queued == DocumentRequest.RequestType.GET_INITIAL_DOCS2 || queued == DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS ||
                (pageOffset == 4 && !exhausted && initialDocs2Loaded)
        ) {
            this.totalCount = totalCount;
        }

        // Clears the flag set by computeOffset so the next page can be requested.
        if (queued == DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT || queued == DocumentRequest.RequestType.FORCE_REFRESH_DOCUMENTS) {
            nextPageRequested = false;
        }

        showLoading(false, -1);

        if (queued == DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS && (docs == null || docs.size() == 0)) {
            showNoMoreDocs();
            return;
        }

        // Initial, GET_INITIAL_DOCS2 and refresh responses are merged with the shown documents
        // through a HashSet. Duplicates are therefore judged by Document equality, and the result
        // is re-sorted with DocumentAndSettingsComparator(1). With an empty list, the response is
        // used as given and unsorted.
        if (queued != DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT) {
            if (getView() == null) {
                return;
            }
            if (queued == DocumentRequest.RequestType.GET_INITIAL_DOCS2) {
                initialDocs2Pending = false;
                initialDocs2Loaded = true;
            }
            hideLoading();
            loadingStopped = false;

            List<Document> tmpDocs = null;
            if (docs != null && docs.size() != 0) {
                tmpDocs = docs;
                if (documents != null && documents.size() > 0) {
                    Set<Document> docSet = new HashSet<>(documents);
                    docSet.addAll(docs);
                    tmpDocs = new ArrayList<>(docSet);
                    Collections.sort(tmpDocs, new DocumentAndSettingsComparator(1));
                }
            }
            // Cleared before the empty check, so an empty refresh response leaves no documents
            // before showNoMoreDocs runs.
            documents.clear();// clear all documents from previous part

            if (tmpDocs == null || tmpDocs.isEmpty()) {
                showNoMoreDocs();
                return;
            }

            // Recently viewed items are dropped after merging, so documents and the view both get
            // the filtered list.
            removeRecentlyViewed(tmpDocs);
            if (tmpDocs.size() != 0) {
                documents.addAll(tmpDocs);
            }
            getView().onDocumentsLoaded(tmpDocs, queued);

            // The first response waits for GET_INITIAL_DOCS2: the loading state stays on and the
            // end checks are left to that response.
            if (queued == DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS && initialDocs2Pending) {
                showLoading(true, 0);
                return;
            }
            // check if no more docs as response did not contain all requested docs
            if ((queued == DocumentRequest.RequestType.GET_INITIAL_DOCS2 || initialDocs2Loaded) && tmpDocs.size() < 100) {
                // For example, 30 shown plus 40 fetched with 10 in common merge to 60, which is
                // below 100, so the list ends here.
                showNoMoreDocs();
            } else if (queued == DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT && tmpDocs.size() < 25) {
                showNoMoreDocs();
            }
        } else { // NEXT_PAGE_DOCUMENT
            if (docs == null || docs.size() == 0) {
                showNoMoreDocs();
                return;
            }
            loadingStopped = false;
            if (getView() == null) {
                return;
            }
            // Only documents not yet shown are kept, sorted and appended; a page of 25 with 5
            // already listed appends 20. With an empty list, the page is used as given.
            List<Document> tmpDocs = null;
            if (docs.size() != 0) {
                tmpDocs = docs;
                if (documents != null && documents.size() > 0) {
                    Set<Document> docSet = new HashSet<>(docs);
                    docSet.removeAll(documents);
                    tmpDocs = new ArrayList<>(docSet);
                    Collections.sort(tmpDocs, new DocumentAndSettingsComparator(1));
                }
            }

            // When nothing new remains the end is shown, yet the view below still receives the
            // empty list.
            if (tmpDocs == null || tmpDocs.size() == 0) {
                showNoMoreDocs();
            }
            removeRecentlyViewed(tmpDocs);
            if (tmpDocs != null && tmpDocs.size() != 0) {
                documents.addAll(tmpDocs);
            }
            getView().onDocumentsLoaded(tmpDocs, queued);
        }

    }

    public void setViewCount(int count) {
        if (getView() == null) {
            return;
        }
        getView().setCount(count);
    }

    public final void showLoading(boolean status, int feedLoadingState) {
        if (getView() != null) {
            getView().onStateChanged(status, feedLoadingState);
        }
    }

    /**
     * Hands the position stored by onItemUpdated back to the view.
     */
    @Override
    public void showDocument(FilterOptions options) {
        if (getView() == null) {
            return;
        }
        getView().showRouted(options, clickedPosition);
    }

    @Override
    public void onDocumentsLoaded(ArrayMap<String, TaggedDocument> taggedDocs) {
        if (getView() != null) {
            getView().showTaggedDocs(taggedDocs);
        }
    }

    /**
     * A Search Documents change ends a pending page request and the loading state. Every update
     * reaches the view, which also shows no results while the list is empty.
     */
    @Override
    public void onObjectUpdated(Object object, String changeType, int position) {

        if (changeType != null && changeType.equals("Search Documents")) {
            nextPageRequested = false;
            showLoading(false, -1);
            hideLoading();
        }
        if (getView() == null) {
            return;
        }
        getView().onItemChanged(object, position);
        if (documents == null || documents.size() == 0) {
            getView().showNoResults();
        }
    }


    /**
     * Last page index before paging stops. Once paging has started and a total is known, it is
     * totalCount divided by 25 with integer division, otherwise 9; for example, 180 gives 7 and 20
     * gives 0.
     */
    public final int computePageIndex(){
        if (this.pageOffset != 0 && totalCount != 0 ) {
            return (int) Math.floor(totalCount / 25);
        }
        return 9;
    }

    /**
     * Creates a default range on first use for a non-blank source. The tag category gets 90 days
     * with a start 89 days back; any other category gets 14 days with a start 13 days back. A
     * non-custom range has its end moved to the current time on every call, while a custom range
     * keeps its own end.
     */
    public final DateRangeFilter resolveDateRange(){
        if (cachedDateRange == null && !DocSource.isBlank(docSource)) { // default date range
            if ("tag".equals(docSource.infoType.category)) {
                cachedDateRange = new DateRangeFilter(DateRangeType.LAST_90_DAYS);
                cachedDateRange.startMillis = DateHelper.minusDays(new Date(), 89).getTime();
            } else {
                cachedDateRange = new DateRangeFilter(DateRangeType.LAST_14_DAYS);
                cachedDateRange.startMillis = DateHelper.minusDays(new Date(), 13).getTime();
            }
        }
        if (cachedDateRange.type != DateRangeType.CUSTOM){
            cachedDateRange.endMillis = System.currentTimeMillis();
        }

        return cachedDateRange;
    }

    /**
     * Unfiltered lists compute the start once and reuse it until reloadDocs clears it. Filtered
     * lists read searchParameters on every call and never fill the cache.
     */
    @NonNull
    public final Date resolveStartDate() {
        Date startDate;
        if(!isFiltered) {
            if (cachedStartDate== null) {
                startDate = new Date(this.resolveDateRange().startMillis);
                cachedStartDate = startDate;
            } else {
                startDate = cachedStartDate;
            }
        } else {
            startDate = searchParameters.getStartDate();
        }
        return startDate;
    }

    /**
     * Advances the paging state for a request and returns the offset to send. Initial requests
     * reset pageOffset to 0; other requests start at 1, or 4 once GET_INITIAL_DOCS2 has loaded,
     * then step by one. With totalCount 180 the page index is 7, so pages 4 to 7 keep the current
     * offsetCount. Page 8 adds 500, and for a news or social source it marks the list exhausted
     * and at its end and resets pageOffset to 0.
     */
    public final int computeOffset(DocumentRequest.RequestType requestType) {
        int offset;
        if (requestType == DocumentRequest.RequestType.GET_INITIAL_DOCS2 || requestType == DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS) { // initial requests start from the first page
            pageOffset = 0;
        } else { //Not a first page

            if (pageOffset == 0 && !exhausted) {
                pageOffset = initialDocs2Loaded ? 4 : 1;
            } else {
                pageOffset++;
            }
        }

        // An empty list always sends offset 0 and leaves offsetCount unchanged.
        if (documents != null && documents.size() != 0) {
            if(pageOffset > computePageIndex()){
                offsetCount = offsetCount + 500;
            }
            offset = offsetCount;
        } else {
            offset = 0;
        }

        if (pageOffset > computePageIndex() && docSource.isNewsOrSocial()) {
            exhausted = true;
            reachedEnd = true;
            pageOffset = 0;
        } else {
            reachedEnd = false;
        }

        // Both flags are overwritten on every call, so an initial request also clears a pending
        // next-page or GET_INITIAL_DOCS2 flag.
        nextPageRequested = requestType == DocumentRequest.RequestType.NEXT_PAGE_DOCUMENT;
        initialDocs2Pending = requestType == DocumentRequest.RequestType.GET_INITIAL_DOCS2;
        return offset;
    }

}
