/*
 * Drives the Explore screen's network and storage work. It builds REST requests from an
 * ExploreQuery for chart data, summary documents, document counts, RalleRo data, notifications and
 * subscriptions, and sends each result or error to the presenter that getPresenter returns, which
 * may be null. Saved searches, their keyword pills and their languages are written and read
 * through DAOs on background executors, and initDatabase must run before any DAO, executor or
 * companyId is used. For the chart, summary, doc-count and RalleRo requests, the in-flight request
 * sits in a field: starting a new one of the same kind cancels the old one, and a callback that
 * finds its field null treats the request as cancelled. syncLock guards currentSources and reads
 * or changes of the shared query, while the single-permit semaphore lock is acquired by
 * fetchMoreDocs and reloadData and is given back by request callbacks and retryLoad.
 */
package app.explore3;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.segment.analytics.Properties;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.database.explore.ExploreSearchDatabase;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.explore.ConsolidatedChartRequest;
import com.obmebex.mobile.restful.request.explore.DeleteSubscribeNotificationRequest;
import com.obmebex.mobile.restful.request.explore.DocCountRequest;
import com.obmebex.mobile.restful.request.explore.NotificationsRequest;
import com.obmebex.mobile.restful.request.explore.SubscribeNotificationRequest;
import com.obmebex.mobile.restful.request.explore.SummaryRequest;
import com.obmebex.mobile.restful.request.explore.RalleRoRequest;
import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;
import com.obmebex.mobile.restful.response.explore.DeleteSubscribeNotificationResponse;
import com.obmebex.mobile.restful.response.explore.DocCountResponse;
import com.obmebex.mobile.restful.response.explore.NotificationsResponse;
import com.obmebex.mobile.restful.response.explore.SummaryResponse;
import com.obmebex.mobile.restful.response.explore.RalleRoResponse;
import com.obmebex.mobile.task.GetExploreSources;

import app.analytics2.AnalyticsTracker;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.deeplink.TaggedValue;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.document.WeakPresenterHolder;
import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchDao;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchLanguageDao;
import app.explore.search.ExploreSearchPill;
import app.explore.search.ExploreSearchPillDao;
import app.explore.search.PillLoadTask;
import app.explore2.ExploreSearchPayload;
import app.explore4.ExploreAssistantKeys;
import app.gui.AssistantManager;
import settings.SettingsStore;
import explore.ExploreSourceCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

public class ExploreInteractor extends WeakPresenterHolder<ExploreDocStreamCallbacks> implements ExploreDocStreamInteractor {

    /**
     * Fair semaphore with one permit. fetchMoreDocs acquires it on a dbExecutor worker and
     * reloadData acquires it on the calling thread, so each of them blocks until a notification or
     * subscribe callback, or retryLoad, calls release.
     */
    public Semaphore lock = new Semaphore(1, true);
    /**
     * Notifications request currently in flight. releaseResources clears it, and a callback that
     * then finds it null reports code 0 or drops the result, but still returns the semaphore
     * permit.
     */
    public NotificationsRequest notificationsRequest;
    public SubscribeNotificationRequest subscribeRequest;
    public DeleteSubscribeNotificationRequest deleteSubscribeRequest;
    /**
     * Chart request built by setFilter. cancelRequests and the request's own callbacks clear it,
     * so a callback that finds it null knows the request was cancelled before its result arrived.
     */
    public ConsolidatedChartRequest chartRequest;
    /**
     * Doc-count request built by saveFilter and cleared by cancelStreams. The success handler
     * clears it only after it has delivered the counts.
     */
    public DocCountRequest docCountRequest;
    /**
     * Summary request built by updateFilterUi and cleared by cancelPendingRequests or by its own
     * callbacks.
     */
    public SummaryRequest summaryRequest;
    /**
     * RalleRo request built by loadSources. Both loadSources and fetchRalleRo cancel it and clear
     * it.
     */
    public RalleRoRequest ralleRoRequest;
    /**
     * Source names in first and source ids in second, as updateSources computes them. Each new
     * ExploreSearch stores this value. It is written only while syncLock is held.
     */
    public TaggedValue currentSources;
    /**
     * Set to zero at the start of each loadMore call.
     */
    public int sourceFetchCount;

    /**
     * Time in milliseconds of the last expiry sweep in loadRecentSearches. The starting value 0
     * makes the first call on an instance always sweep.
     */
    public long lastCleanupTime = 0;
    /**
     * 86,400,000 ms. A sweep runs only when this much time has passed since lastCleanupTime, so
     * repeated loads within that window skip the expiry scan.
     */
    private static final long CLEANUP_INTERVAL = 24 * 60 * 60 * 1000L ; // 24 hours
    /**
     * 864,000,000 ms. During a sweep, any search whose createTime is earlier than now minus this
     * value counts as expired.
     */
    private static final long CLEANUP_THRESHOLD = 10 * 24 * 60 * 60 * 1000L ; // 10 days

    /**
     * The application's shared executor. initDatabase creates a single-thread executor when none
     * exists. fetchDocs, subscribeNotification, updateCounts, updateDateRange and fetchFilterData
     * queue their reads and writes here.
     */
    public ExecutorService ioExecutor;
    /**
     * Application thread pool used by the other DAO tasks. Tasks on this pool and tasks on
     * ioExecutor have no fixed order relative to each other.
     */
    public ThreadPoolExecutor dbExecutor;
    public ExploreSearchDao searchDao;
    public ExploreSearchPillDao pillDao;
    public ExploreSearchLanguageDao languageDao;
    /**
     * Company id captured once by initDatabase, used to tag new searches and to filter recent
     * searches. It is "missingCompanyId" when no company was cached at that moment.
     */
    public String companyId;

    /**
     * Monitor held while updating currentSources, while building requests from a query, and while
     * reading or changing the shared ExploreQuery.
     */
    public final Object syncLock = new Object();

    /**
     * Sets interactor.currentSources from the global source cache for the info type's category.
     * For "all", the news, social and broadcast pairs are joined with commas. For example, news
     * ("A","1") plus social ("B","2") with no broadcast gives ("A,B","1,2"). A category outside
     * the four cases leaves currentSources unchanged.
     */
    public static void updateSources(ExploreInteractor interactor, ExploreQuery query, ExploreInfoType infoType) {
        ExploreSourceCache sourceCache = AppCache.listPool;
        // The whole computation runs under syncLock so a thread building an ExploreSearch never
        // reads a half-joined value.
        synchronized (interactor.syncLock) {
            switch (infoType.category) {
                case "social":
                    interactor.currentSources = ExploreSourceCache.socialSource(query, sourceCache);
                    break;
                case "news":
                    interactor.currentSources = ExploreSourceCache.newsSource(query, sourceCache);
                    break;
                case "all":
                    interactor.currentSources = ExploreSourceCache.newsSource(query, sourceCache);

                    TaggedValue socialSources = ExploreSourceCache.socialSource(query, sourceCache);
                    TaggedValue broadCastSources = ExploreSourceCache.broadcastSource(query);

                    StringBuilder names = new StringBuilder();
                    StringBuilder ids = new StringBuilder();

                    // If there are no news sources, a fresh TaggedValue is created so the joined
                    // names and ids still have an object to be written into.
                    if (interactor.currentSources != null) {
                        names.append((String) interactor.currentSources.first);
                        ids.append((String) interactor.currentSources.second);
                    } else {
                        interactor.currentSources = new TaggedValue(11, null);
                    }

                    if (socialSources != null) {
                        // A separator is added only after earlier text. If news is missing, social
                        // therefore starts the string with no leading comma. A part with an empty
                        // name string adds no comma before the next part.
                        if (names.length() > 0) {
                            names.append(',');
                            ids.append(',');
                        }

                        names.append((String) socialSources.first);
                        ids.append((String) socialSources.second);
                    }

                    if (broadCastSources != null) {
                        if (names.length() > 0) {
                            names.append(',');
                            ids.append(',');
                        }

                        names.append((String) broadCastSources.first);
                        ids.append((String) broadCastSources.second);
                    }

                    // The joined strings replace whatever first and second held, including the
                    // news values that were appended above.
                    interactor.currentSources.first = names.toString();
                    interactor.currentSources.second = ids.toString();

                    break;
                case "broadcast":
                    interactor.currentSources = ExploreSourceCache.broadcastSource(query);
                    break;
            }
        }

        return;
    }

    /**
     * Gives the semaphore permit back. Any exception is logged instead of thrown, so callback
     * paths always finish.
     */
    public static void releaseLock(ExploreInteractor interactor) {
        try {
            interactor.lock.release();
        } catch (Exception ex){
            Log.e("ME", "ExploreInteractor Exception releasing lock");
        }
    }

    /**
     * Sends the tag and code to the presenter's onErrorResult. When getPresenter returns null, the
     * error is dropped.
     */
    public static void reportError(ExploreInteractor interactor, Object tag, int code) {
        ExploreDocStreamCallbacks callbacks = interactor.getPresenter();
        if (callbacks != null) {
            callbacks.onErrorResult(tag, code);
        }

    }

    /**
     * Returns the query stored in SettingsStore. When none is stored, it builds one from the
     * current state and stores it, so later callers get the same instance.
     */
    public static ExploreQuery obtainSearchInfo() {
        SettingsStore settingsStore = AppCache.getSettingsStore();

        ExploreQuery eqm = (ExploreQuery) settingsStore.exploreQuery;
        if (eqm == null) {
            eqm = ExploreQuery.createFromCurrent();

            // The store is written only if it is still empty. Either way, this caller gets the
            // instance it just created.
            if (settingsStore.exploreQuery == null) {
                settingsStore.exploreQuery = eqm;
            }
        }
        return eqm;
    }

    /**
     * Nothing is set here. DAOs, executors and companyId are filled in by initDatabase on first
     * use.
     */
    public ExploreInteractor() {


    }

    /**
     * Cancels any chart request, then builds a consolidated chart request under syncLock and
     * submits it. isReset and socialOnly are captured when the request is built and are passed to
     * onChartDataFetched, so a later change to the query does not affect how this result is
     * labelled.
     */
    @Override
    public void setFilter(final ExploreQuery query, final boolean isReset) {
        cancelRequests();
        try {
            synchronized (syncLock) {
                final boolean socialOnly = query.isSingleSocialMedia();
                boolean includeSources = !socialOnly;
                // The third serialization flag is true unless the query targets a single social
                // medium. If building the request or serializing the query throws
                // IllegalArgumentException, control goes to the catch below.
                chartRequest = new ConsolidatedChartRequest(new RestfulResponseConsumer() {
                    @Override
                    public void onRequestFailure(final String requestTag, final Object context) {

                        // A null field means cancelRequests ran after the request was sent. The
                        // failure is still reported, but with a fixed code, because no request
                        // remains to read a response code from.
                        if (chartRequest == null) {
                            ExploreDocStreamCallbacks callbacks = getPresenter();
                            if (callbacks != null) {
                                callbacks.onErrorResult(context, 6969696);
                            }
                            return;
                        }

                        // The response code is read before the field is cleared, because the field
                        // is the only reference to the request here.
                        int responseCode = chartRequest.getResponseCode();
                        chartRequest = null;

                        ExploreDocStreamCallbacks callbacks = getPresenter();
                        if (callbacks != null) {
                            callbacks.onErrorResult(context, responseCode);
                        }
                    }

                    @Override
                    public void onRequestSuccess(final String requestTag, final Object context) {
                        // The request was cancelled, so the result is dropped and the presenter is
                        // not called.
                        if (chartRequest == null) {
                            return;
                        }

                        final ConsolidatedChartDataResponse response = (ConsolidatedChartDataResponse) chartRequest.getDeserializedResponse();
                        // Clearing the field after reading the response stops a later
                        // cancelRequests from cancelling a request that has already finished.
                        chartRequest = null;
                        ExploreDocStreamCallbacks callbacks = getPresenter();
                        if (callbacks != null) {
                            // A response that failed to deserialize is dropped without any error
                            // report.
                            if (response != null) {
                                callbacks.onChartDataFetched(response, isReset, socialOnly);
                            }
                        }
                    }

                    @Override
                    public void cancelRequest() {

                    }
                }, query.toJsonString(false, true, includeSources));
            }
        } catch (IllegalArgumentException ex) {
            // On a build failure the field is cleared, and the error is reported under the fixed
            // tag "getConsolidatedChartData" with code 0.
            chartRequest = null;
            ExploreDocStreamCallbacks callbacks = getPresenter();
            if (callbacks != null) {
                callbacks.onErrorResult("getConsolidatedChartData", 0);
            }

            return;
        }

        // The request is submitted outside syncLock. It is only submitted if the field still holds
        // a request.
        if (chartRequest != null) {
            chartRequest.submit();
        }
    }

    /**
     * Cancels and clears only the summary request. The other requests are left running.
     */
    @Override
    public void cancelPendingRequests() {
        if (summaryRequest != null) {
            summaryRequest.cancelRequest();
            summaryRequest = null;
        }
    }

    /**
     * Returns true while the assistant key for this mode has not been seen. showError records the
     * key as viewed, so the two work as a pair.
     */
    @Override
    public boolean isErrorType(ExploreAssistantKeys.AssistantSearchMode type) {
        AssistantManager manager = AssistantManager.instance;
        return !manager.hasSeen(ExploreAssistantKeys.keyFor(type));
    }

    /**
     * Saves a whole search on dbExecutor: the search row, one pill per keyword, and one language
     * row per language. It then sends a "create_ad-hoc_search" analytics event. Pills are numbered
     * from startIndex, so startIndex 2 with keywords [a, b] gives sort orders 2 and 3. A query
     * with no keywords saves nothing.
     */
    @Override
    public void loadRecentSearch(final long searchId, final ExploreQuery eqm, final ExploreInfoType infoType, final int startIndex) {

        // Must run first, because dbExecutor and the DAOs stay null until initDatabase sets them.
        initDatabase();
        dbExecutor.execute(new Runnable() {

            @Override
            public void run() {
                final List<String> phrases;
                final ExploreSearch search;

                // Keywords and sources are read, and the search is built, under syncLock so the
                // query cannot change mid-read. The database writes after this block run without
                // holding the lock.
                synchronized (syncLock) {
                    phrases = eqm.keywords;
                    if (phrases == null || phrases.isEmpty()) {
                        return;
                    }

                    updateSources(ExploreInteractor.this, eqm, infoType);

                    // The date range type is stored as its enum ordinal, so reordering
                    // DateRangeType would change what existing stored values mean.
                    search = new ExploreSearch(eqm.dateRange.type.ordinal(), searchId,
                            infoType.category, companyId, currentSources);
                    search.applyQuery(eqm);
                }

                // The search row is inserted before its pills and languages, which are keyed by
                // the same searchId.
                searchDao.insert(search);

                int sortOrder = startIndex;

                for (String item : phrases) {
                    ExploreSearchPill pill = new ExploreSearchPill(item, searchId, sortOrder);
                    pillDao.insert(pill);

                    sortOrder++;
                }

                // The language list is optional. If it is null, no language rows are written.
                if (eqm.getLanguages() != null) {
                    for (String language : eqm.getLanguages()) {
                        ExploreSearchLanguage searchLanguage = new ExploreSearchLanguage(language, searchId);
                        languageDao.insert(searchLanguage);
                    }
                }

                // The properties are built from the saved search with a null pill list.
                Properties eventType = AnalyticsTracker.buildExploreSearchProperties(search, null, "create_ad-hoc_search");
                AnalyticsTracker.sendSearchEvent(true, eventType);
            }
        });
    }

    /**
     * Cancels and clears only the chart request.
     */
    @Override
    public void cancelRequests() {
        if (chartRequest != null) {
            chartRequest.cancelRequest();
            chartRequest = null;
        }
    }

    /**
     * Takes the semaphore permit on the calling thread and waits if another holder has it. An
     * interruption is logged and the method returns without the permit. retryLoad gives the permit
     * back.
     */
    @Override
    public void reloadData() {
        try {
            lock.acquire();
        } catch(Exception ex) {
            Log.e("MW", "ExploreInteractor Exception initiating lock");
        }
    }

    /**
     * Registers a listener in AppCache.marker that pushes the cached sources to the presenter. It
     * then either starts a GetExploreSources fetch, when AppCache.ready is set, or delivers the
     * already cached sources at once. If neither applies, nothing is delivered now and only the
     * listener remains.
     */
    @Override
    public void loadMore() {
        sourceFetchCount = 0;

        ExploreSourceCache cache = AppCache.listPool;

        // Sources that GetExploreSources stores later reach the presenter through this listener.
        AppCache.marker = new ExploreDocStreamCallbacks.ExploreSourcesListener() {
            @Override
            public void onFinished() {
                stopRefresh();
            }
        };
        if (AppCache.ready) {
            // The ready flag is cleared before the fetch starts, so a later loadMore call made
            // before the flag is set again does not start a second fetch.
            AppCache.ready = false;
            final GetExploreSources fetchSources = new GetExploreSources(new SourcesRetryCallback(this));
            fetchSources.execute();
        } else if (cache.hasSources()) {
            stopRefresh();
        }
    }

    /**
     * Runs on dbExecutor. It waits for the semaphore permit, then builds and submits a
     * notifications request. Every callback path returns the permit through releaseLock, and so
     * does any exception while building or submitting, so the permit is not kept once this attempt
     * ends.
     */
    @Override
    public void fetchMoreDocs() {
        initDatabase();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        lock.acquire();
                    } catch (Exception ex) {
                        Log.e("MW", "ExploreInteractor Exception initiating lock");
                    }
                    notificationsRequest = new NotificationsRequest(new RestfulResponseConsumer() {
                        @Override
                        public void cancelRequest() {
                            releaseLock(ExploreInteractor.this);
                        }

                        @Override
                        public void onRequestFailure(final String requestTagName, final Object context) {

                            // The field was cleared by releaseResources, so no response code is
                            // available and 0 is reported instead.
                            if (notificationsRequest == null) {
                                reportError(ExploreInteractor.this, context, 0);
                            } else {

                                reportError(ExploreInteractor.this, context, notificationsRequest.getResponseCode());
                                notificationsRequest = null;
                            }

                            releaseLock(ExploreInteractor.this);
                        }

                        @Override
                        public void onRequestSuccess(final String requestTagName, final Object context) {
                            // The request was cancelled. The permit is still returned so that
                            // waiting callers can proceed, and the result is dropped.
                            if (notificationsRequest == null) {
                                releaseLock(ExploreInteractor.this);
                                return;
                            }

                            final NotificationsResponse response = (NotificationsResponse) notificationsRequest.getDeserializedResponse();
                            // A body that did not deserialize is reported with the HTTP response
                            // code, and the request is then forgotten.
                            if (response == null) {
                                reportError(ExploreInteractor.this, context, notificationsRequest.getResponseCode());
                                notificationsRequest = null;
                            } else {
                                ExploreDocStreamCallbacks callbacks = getPresenter();

                                if (callbacks != null) {
                                    callbacks.onNotificationsFetched(response.getNotifications());
                                }
                            }

                            releaseLock(ExploreInteractor.this);
                        }
                    });

                    notificationsRequest.submit();
                } catch (final Exception ex){
                    releaseLock(ExploreInteractor.this);
                }
            }
        });
    }

    /**
     * Runs on ioExecutor. It looks up the pill matching this phrase and searchId and deletes it.
     * If no pill matches, nothing happens.
     */
    @Override
    public void subscribeNotification(final String phrase, final long searchId) {
        initDatabase();
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ExploreSearchPill pill = pillDao.getByPhraseAndSearchCreatedTime(phrase, searchId);
                if (pill != null) {
                    pillDao.delete(pill);
                }
            }
        });
    }

    /**
     * Does not call initDatabase, so it returns at once if the executor or DAO has not been set up
     * yet, or if item is null or empty.
     */
    @Override
    public void unsubscribeNotification(final long searchId, final String item) {
        if (dbExecutor == null || searchDao == null || item == null || item.isEmpty()) {
            return;
        }

        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Parses item as JSON into an ExploreSearchPayload after looking up the search.
                // Gson parse errors and DAO errors are caught and printed to the log.
                try {
                    ExploreSearch search = searchDao.getByCreateTime(searchId);
                    ExploreSearchPayload payload = null;

                    if (item != null && !item.isEmpty()) {
                        payload = new Gson().fromJson(item, ExploreSearchPayload.class);
                    }

                    if (item != null && !item.isEmpty()) {
                        payload = new Gson().fromJson(item, ExploreSearchPayload.class);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels and clears the notifications request. A callback that still arrives afterwards takes
     * the null-field branch.
     */
    @Override
    public void releaseResources() {
        if (notificationsRequest != null) {
            notificationsRequest.cancelRequest();
            notificationsRequest = null;
        }
    }

    /**
     * Cancels any summary request, then builds a new summary request under syncLock and submits it
     * tagged "EXPLORE_SUMMARY_REQUEST". On success it counts documents per medium, reports any
     * enabled medium whose section is missing, sends content-stream analytics, and delivers the
     * documents to the presenter.
     */
    @Override
    public void updateFilterUi(final ExploreQuery query) {
        cancelPendingRequests();

        try {
            synchronized (syncLock) {
                summaryRequest = new SummaryRequest(new RestfulResponseConsumer() {
                    // Fills in the "{doc_source}" placeholder of the source_failed text with the
                    // named medium, replacing every occurrence. The key is a regular expression,
                    // so the braces are escaped. The value is a replaceAll replacement string, so
                    // any '$' or '\' in the medium name would be read as special.
                    private String getSourceFailedMessage(int resourceId) {
                        String src = AppApplication.getAppString(R.string.source_failed);
                        String string = AppApplication.getAppString(resourceId);

                        Map<String, String> replacements = new LinkedHashMap<>();
                        replacements.put("\\{" + "doc_source" + "\\}", string);

                        String result = src;

                        for(Map.Entry<String, String> entry : replacements.entrySet()) {
                            result = result.replaceAll(entry.getKey(), entry.getValue());
                        }

                        return result;
                    }

                    @Override
                    public void onRequestFailure(final String requestTag, final Object context) {

                        // The request was cancelled before this failure arrived, so a fixed code
                        // is reported instead of a response code.
                        if (summaryRequest == null) {
                            ExploreDocStreamCallbacks cb = getPresenter();
                            if (cb != null) {
                                cb.onErrorResult(context, 69696);
                            }
                            return;
                        }

                        // The response code is read before the field is cleared, because clearing
                        // it drops the only reference to the request.
                        int responseCode = summaryRequest.getResponseCode();
                        summaryRequest = null;

                        ExploreDocStreamCallbacks cb = getPresenter();
                        if (cb != null) {
                            cb.onErrorResult(context, responseCode);
                        }
                    }

                    @Override
                    public void onRequestSuccess(final String requestTag, final Object context) {
                        if (summaryRequest == null) {
                            return;
                        }

                        final SummaryResponse response = (SummaryResponse) summaryRequest.getDeserializedResponse();
                        summaryRequest = null;

                        ExploreDocStreamCallbacks callbacks = getPresenter();
                        if (callbacks != null) {
                            if (response != null) {
                                // A section missing from the response counts as zero documents for
                                // that medium.
                                int newsCount = response.getNews() == null ? 0 : response.getNews().getTotalDocuments();
                                int socialCount = response.getSocial() == null ? 0 : response.getSocial().getTotalDocuments();
                                int broadcastCount = response.getBroadcast() == null ? 0 : response.getBroadcast().getTotalDocuments();
                                String msg = null;

                                synchronized (syncLock) {
                                    // Categories "news", "social" and "broadcast" check only their
                                    // own section. Any other category, such as "all", goes to the
                                    // default case. A section is reported as failed only when it
                                    // is missing and that medium is enabled on the query.
                                    if (query != null && query.infoType != null) {
                                        switch (query.infoType.category) {
                                            case "news":
                                                if (response.getNews() == null && query.isNewsEnabled(false)) {
                                                    msg = getSourceFailedMessage(R.string.inbox_news_search_title);

                                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                    firebaseAnalytics.logEvent("summary_news_error", null);
                                                }
                                                break;
                                            case "social":
                                                if (response.getSocial() == null && query.isSocialEnabled(false)) {
                                                    msg = getSourceFailedMessage(R.string.social);

                                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                    firebaseAnalytics.logEvent("summary_social_error", null);
                                                }
                                                break;
                                            case "broadcast":
                                                if (response.getBroadcast() == null && query.isBroadcastEnabled(false)) {
                                                    msg = getSourceFailedMessage(R.string.broadcast);

                                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                    firebaseAnalytics.logEvent("summary_broadcast_error", null);
                                                }
                                                break;
                                            default:
                                                // If all three media are enabled and all three
                                                // sections are missing, the all-sources message is
                                                // used. Otherwise each missing enabled medium is
                                                // collected: exactly one gives the named message and
                                                // two or more give the multiple-sources message. For
                                                // example, broadcast and social missing with news
                                                // present gives the multiple-sources message.
                                                if (response.getBroadcast() == null && query.isBroadcastEnabled(false) &&
                                                        response.getNews() == null && query.isNewsEnabled(false) &&
                                                        response.getSocial() == null && query.isSocialEnabled(false)) {
                                                    msg = AppApplication.getAppString(R.string.all_sources_failed);

                                                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                    firebaseAnalytics.logEvent("summary_all_error", null);
                                                } else {
                                                    ArrayList<Integer> resources = new ArrayList<>();

                                                    if (response.getBroadcast() == null && query.isBroadcastEnabled(false)) {
                                                        resources.add(R.string.broadcast);

                                                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                        firebaseAnalytics.logEvent("summary_all_broadcast_error", null);
                                                    }

                                                    if (response.getSocial() == null && query.isSocialEnabled(false)) {
                                                        resources.add(R.string.social);

                                                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                        firebaseAnalytics.logEvent("summary_all_social_error", null);
                                                    }

                                                    if (response.getNews() == null && query.isNewsEnabled(false)) {
                                                        resources.add(R.string.inbox_news_search_title);

                                                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.instance);
                                                        firebaseAnalytics.logEvent("summary_all_news_error", null);
                                                    }

                                                    if (!resources.isEmpty()) {
                                                        if (resources.size() == 1) {
                                                            msg = getSourceFailedMessage(resources.get(0));
                                                        } else {
                                                            msg = AppApplication.getAppString(R.string.multiple_sources_failed);
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                }

                                // The failure message becomes the error tag, sent with a fixed
                                // code. It reaches the presenter before the documents do.
                                if (msg != null) {
                                    reportError(ExploreInteractor.this, msg, 6969697);
                                }

                                synchronized (syncLock) {
                                    if (query != null) {
                                        String infoType = query.infoType.category;
                                        // Each medium counts at most 3 documents for "all" and at
                                        // most 5 otherwise. With "all" and counts news 10, social
                                        // 2, broadcast 0, the total is 3 + 2 + 0 = 5.
                                        int fetchCount = infoType.equals("all") ? 3 : 5;

                                        int totalCount = (newsCount < fetchCount ? newsCount : fetchCount)
                                                + (socialCount < fetchCount ? socialCount : fetchCount)
                                                + (broadcastCount < fetchCount ? broadcastCount : fetchCount);
                                        DateRangeFilter dateRange = query.dateRange;
                                        String searchType = "default";
                                        String searchInputType = "summary";
                                        String sTime = "";
                                        String eTime = "";

                                        if (dateRange != null) {
                                            // The first label is used as the start time and the
                                            // second as the end time. An empty label list leaves
                                            // both as empty strings.
                                            ArrayList<String> labels = dateRange.getDisplayLabels();
                                            if (labels.size() > 0) {
                                                sTime = labels.get(0);
                                                eTime = labels.get(1);
                                            }
                                        }

                                        AnalyticsTracker.trackContentStream(infoType.toLowerCase(), totalCount, "Explore", searchType, searchInputType, sTime, eTime);
                                    }
                                }

                                // Documents are delivered outside syncLock. A missing section is
                                // passed as a null list, together with the three full counts and
                                // the query that produced them.
                                callbacks.onDocsLoaded(response.getNews() == null ? null : response.getNews().getDocuments(true),
                                        response.getSocial() == null ? null : response.getSocial().getDocuments(true),
                                        response.getBroadcast() == null ? null : response.getBroadcast().getDocuments(true),
                                        newsCount, socialCount, broadcastCount, query);
                            }
                        }
                    }

                    @Override
                    public void cancelRequest() {

                    }
                }, query.toJsonString(false, false, false));
            }

            // The request is submitted outside syncLock. An IllegalArgumentException from building
            // or submitting it is reported under the request tag with code 0.
            summaryRequest.doSubmitRequest("EXPLORE_SUMMARY_REQUEST");
        } catch (IllegalArgumentException ex) {
            summaryRequest = null;

            ExploreDocStreamCallbacks cb = getPresenter();
            if (cb != null) {
                cb.onErrorResult("EXPLORE_SUMMARY_REQUEST", 0);
            }

            return;
        }
    }

    /**
     * Cancels and clears only the doc-count request.
     */
    @Override
    public void cancelStreams() {
        if (docCountRequest != null) {
            docCountRequest.cancelRequest();
            docCountRequest = null;
        }
    }

    /**
     * Deletes the search row on dbExecutor. Its pill and language rows are not touched here.
     */
    @Override
    public void deleteRecentSearch(final ExploreSearch search) {
        initDatabase();

        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                searchDao.delete(search);
            }
        });
    }

    /**
     * Despite its name, this cancels any doc-count request, then builds and submits a new one for
     * the query, with submission done while still holding syncLock. On success the per-source
     * counts and the total volume go to onDocCountsFetched.
     */
    @Override
    public void saveFilter(final ExploreQuery query) {

        cancelStreams();

        synchronized (syncLock) {
            try {
                docCountRequest = new DocCountRequest(new RestfulResponseConsumer() {
                    @Override
                    public void onRequestFailure(final String requestTag, final Object context) {
                        if (docCountRequest == null) {
                            ExploreDocStreamCallbacks cb = getPresenter();
                            if (cb != null) {
                                cb.onErrorResult(context, 696969);
                            }
                            return;
                        }

                        int responseCode = docCountRequest.getResponseCode();
                        docCountRequest = null;

                        ExploreDocStreamCallbacks cb = getPresenter();
                        if (cb != null) {
                            cb.onErrorResult(context, responseCode);
                        }
                    }

                    @Override
                    public void onRequestSuccess(final String requestTag, final Object context) {
                        if (docCountRequest == null) {
                            return;
                        }

                        final DocCountResponse response = (DocCountResponse) docCountRequest.getDeserializedResponse();

                        if (response != null) {
                            ExploreDocStreamCallbacks callbacks = getPresenter();
                            if (callbacks != null) {
                                callbacks.onDocCountsFetched(response.getDocCounts(), response.getTotalVolume());
                            }
                        }

                        // The field is cleared only after delivery, so a cancelStreams call during
                        // delivery also clears it.
                        docCountRequest = null;
                    }

                    @Override
                    public void cancelRequest() {

                    }
                }, query.toJsonString(true, false, false));

                docCountRequest.doSubmitRequest("request_DOCUMENT_COUNT");
            } catch (IllegalArgumentException ex) {
                docCountRequest = null;

                ExploreDocStreamCallbacks cb = getPresenter();
                if (cb != null) {
                    cb.onErrorResult("getDocCounts", 0);
                }

                return;
            }
        }
    }

    /**
     * Sends the cache's news, social and broadcast source lists to the presenter, if one is
     * attached. The social and broadcast lists are passed as raw List types.
     */
    @Override
    public void stopRefresh() {
        ExploreSourceCache cache = AppCache.listPool;
        ExploreDocStreamCallbacks callbacks = getPresenter();
        if (callbacks != null) {
            callbacks.onSourcesFetched(cache.getNewsSources(), (List) cache.socialSources, (List) cache.broadcastSources);
        }
    }

    /**
     * Stores one keyword pill; the searchId is also the search's createTime key. For a new search,
     * the sources are computed and the search row is built and inserted under syncLock, and then
     * the pill is inserted. Both steps run in one task, so the row always exists before the pill.
     * For an existing search, the pill is added only if a search with that key is found.
     */
    @Override
    public void fetchDocs(final String phrase, final long searchId, final ExploreQuery eqm, final boolean isNewSearch,
                                 final int sortOrder, final ExploreInfoType infoType) {

        initDatabase();

        if (isNewSearch) {
            ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ExploreSearch search;

                    synchronized (syncLock) {
                        updateSources(ExploreInteractor.this, eqm, infoType);

                        search = new ExploreSearch(eqm.dateRange.type.ordinal(), searchId,
                                infoType.category, companyId, currentSources);
                        search.applyQuery(eqm);

                        // Unlike loadRecentSearch, this insert runs while syncLock is still held.
                        searchDao.insert(search);
                    }

                    ExploreSearchPill pill = new ExploreSearchPill(phrase, searchId, sortOrder);
                    pillDao.insert(pill);

                }
            });

        } else {
            ioExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    ExploreSearch search = searchDao.getByCreateTime(searchId);

                    if (search != null) {
                        ExploreSearchPill pill = new ExploreSearchPill(phrase, searchId, sortOrder);
                        pillDao.insert(pill);
                    }
                }
            });
        }
    }

    /**
     * Changes the date range on the stored query. If a query is passed and none is stored, the
     * passed query is stored as it is. If a query is already stored, its range is replaced. If no
     * query is passed, a stored query is made sure to exist and then given the range.
     */
    @Override
    public void changeDateRange(final DateRangeFilter range, final ExploreQuery query) {

        SettingsStore settingsStore = AppCache.getSettingsStore();
        ExploreQuery eqm = (ExploreQuery) settingsStore.exploreQuery;

        synchronized (syncLock) {
            if (query != null) {
                if (eqm == null) {
                    eqm = query;

                    if (settingsStore.exploreQuery == null) {
                        settingsStore.exploreQuery = eqm;
                    }
                } else {
                    eqm.dateRange = range;
                }
            } else {


                if (eqm == null) {
                    eqm = ExploreQuery.createFromCurrent();

                    if (settingsStore.exploreQuery == null) {
                        settingsStore.exploreQuery = eqm;
                    }
                }
                eqm.dateRange = range;
            }
        }
    }

    /**
     * Replaces the stored query with the given one. The slot is cleared outside syncLock and
     * filled inside it. A null argument leaves the slot empty, so the next obtainSearchInfo builds
     * a fresh query from the current state.
     */
    @Override
    public void resetFilter(ExploreQuery query) {
        SettingsStore settingsStore = AppCache.getSettingsStore();

        settingsStore.exploreQuery = null;
        synchronized (syncLock) {
            if (settingsStore.exploreQuery == null) {
                settingsStore.exploreQuery = query;
            }
        }
    }

    /**
     * Cancels any RalleRo request, builds a new one under syncLock, and submits it tagged
     * "GET_TOP_SOURCES". A failure with a response code is reported under requestTag, while the
     * null-field and build-failure paths report under context and "getRalleRo" respectively.
     */
    @Override
    public void loadSources(final ExploreQuery query) {
        if (ralleRoRequest != null) {
            ralleRoRequest.cancelRequest();
            ralleRoRequest = null;
        }

        try {
            synchronized (syncLock) {
                final boolean socialOnly = query.isSingleSocialMedia();
                boolean includeSources = !socialOnly;
                ralleRoRequest = new RalleRoRequest(new RestfulResponseConsumer() {
                    @Override
                    public void onRequestFailure(final String requestTag, final Object context) {
                        if (ralleRoRequest == null) {
                            ExploreDocStreamCallbacks cb = getPresenter();
                            if (cb != null) {
                                cb.onErrorResult(context, 6969696);
                            }
                            return;
                        }

                        int responseCode = ralleRoRequest.getResponseCode();
                        ralleRoRequest = null;

                        ExploreDocStreamCallbacks cb = getPresenter();
                        if (cb != null) {
                            cb.onErrorResult(requestTag, responseCode);
                        }
                    }

                    @Override
                    public void onRequestSuccess(final String requestTag, final Object context) {
                        if (ralleRoRequest == null) {
                            return;
                        }

                        final RalleRoResponse response = (RalleRoResponse) ralleRoRequest.getDeserializedResponse();
                        ralleRoRequest = null;
                        ExploreDocStreamCallbacks callbacks = getPresenter();
                        if (callbacks != null) {
                            if (response != null) {
                                callbacks.onRalleRoFetched(response, socialOnly);
                            }
                        }
                    }

                    @Override
                    public void cancelRequest() {

                    }
                }, query.toJsonString(false, true, includeSources));
            }
            ralleRoRequest.doSubmitRequest("GET_TOP_SOURCES");
        } catch (IllegalArgumentException ex) {
            ralleRoRequest = null;
            ExploreDocStreamCallbacks cb = getPresenter();
            if (cb != null) {
                cb.onErrorResult("getRalleRo", 0);
            }

            return;
        }
    }

    /**
     * Runs its setup once per instance, keyed on searchDao being null. It gets the three DAOs from
     * the application database, sets up the shared single-thread executor if it is missing, takes
     * the thread pool, and records the company id. Later changes to AppCache.company are not
     * picked up.
     */
    public final void initDatabase() {
        if (searchDao == null) {
            ExploreSearchDatabase database = AppApplication.instance.getExploreSearchDatabase();
            searchDao = database.exploreSearchDao();
            pillDao = database.exploreSearchPillDao();
            languageDao = database.exploreSearchLanguageDao();

            if (AppApplication.instance.executor == null) {
                AppApplication.instance.executor = Executors.newSingleThreadExecutor();
            }
            ioExecutor = AppApplication.instance.executor;
            dbExecutor = AppApplication.instance.getThreadPool();
            MWCompany company = AppCache.company;
            companyId = company == null ? "missingCompanyId" : company.getCompanyId();
        }
    }

    /**
     * Sets the search's createTime to time on ioExecutor. Because lookups use createTime as the
     * key, later calls must use the new value instead of searchId.
     */
    @Override
    public void updateCounts(final long searchId, final long time) {
        initDatabase();
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                searchDao.updateCreateTime(searchId, time);
            }
        });
    }

    /**
     * Returns the shared stored query, creating it if needed.
     */
    @Override
    public ExploreQuery getExploreFilter() {
        return obtainSearchInfo();
    }

    /**
     * Despite its name, this sends a subscribe-notification request for the keyword on dbExecutor.
     * A result goes to onSubscribed. A missing body gives code 0 and a failure gives code 1. Every
     * callback path, and any exception during building or submitting, calls releaseLock.
     */
    @Override
    public void fetchKeywordSuggestions(final String keyword) {
        initDatabase();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    subscribeRequest = new SubscribeNotificationRequest(new RestfulResponseConsumer() {
                        @Override
                        public void cancelRequest() {
                            releaseLock(ExploreInteractor.this);
                        }

                        @Override
                        public void onRequestFailure(final String requestTagName, final Object context) {
                            ExploreDocStreamCallbacks callbacks = getPresenter();

                            if (callbacks != null) {
                                callbacks.onErrorResult(context, 1);
                            }

                            releaseLock(ExploreInteractor.this);
                        }

                        @Override
                        public void onRequestSuccess(final String requestTagName, final Object context) {

                            ExploreDocStreamCallbacks callbacks = getPresenter();
                            if (callbacks != null) {
                                if (subscribeRequest.getDeserializedResponse() != null) {
                                    callbacks.onSubscribed(subscribeRequest.getDeserializedResponse());
                                } else {
                                    callbacks.onErrorResult(context, 0);
                                }
                            }

                            releaseLock(ExploreInteractor.this);
                        }
                    }, keyword);

                    subscribeRequest.doSubmitRequest("SUBSCRIBE_NOTIFICATION");
                } catch (final Exception ex) {
                    releaseLock(ExploreInteractor.this);
                }
            }
        });
    }

    @Override
    public ExploreSourceCache getSourceCache() {
        return AppCache.listPool;
    }

    /**
     * Sets the info type directly on the shared stored query, creating that query first if needed.
     * syncLock is not taken here.
     */
    @Override
    public void setInfoType(ExploreInfoType infoType) {
        ExploreQuery eqm = obtainSearchInfo();
        eqm.infoType = infoType;
    }

    /**
     * Loads a search, its languages and its pills, and sends them to onSearchLoaded. If any
     * refurbish flag is passed, the search is first re-keyed to the current time. An analytics
     * event is sent only when the first flag is true. For example, fetchSearch(id) loads only,
     * fetchSearch(id, false) re-keys without an event, and fetchSearch(id, true) re-keys and sends
     * "view_ad-hoc_search".
     */
    @Override
    public void fetchSearch(final long searchId, final boolean... refurbish) {
        initDatabase();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long inputId = searchId;
                final boolean selected = refurbish != null && refurbish.length > 0;
                if (selected) {
                    inputId = System.currentTimeMillis();
                    searchDao.updateCreateTime(searchId, inputId);
                }

                // The lookup uses the new key when the search was re-keyed. If the search is
                // missing, the task ends with no callback.
                final ExploreSearch search = searchDao.getByCreateTime(inputId);
                if (search == null) {
                    return;
                }

                final List<ExploreSearchLanguage> languages = languageDao.getBySearchCreatedTime(inputId);

                // Pills are loaded through an AsyncTask on the shared thread pool, and the
                // presenter is checked again only when they arrive.
                PillLoadTask task = new PillLoadTask(pillDao, inputId, new PillLoadTask.ResultCallback() {

                    @Override
                    public void onResult(List<ExploreSearchPill> pills) {
                        ExploreDocStreamCallbacks callbacks = getPresenter();

                        if (callbacks != null) {
                            if (selected && refurbish[0]) {
                                final Properties properties = AnalyticsTracker.buildExploreSearchProperties(search, pills, "view_ad-hoc_search");
                                AnalyticsTracker.sendSearchEvent(true, properties);
                            }
                            callbacks.onSearchLoaded(search, pills, languages);
                        }
                    }
                });

                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * On ioExecutor, stores the range type's ordinal on the saved search. Start and end times are
     * overwritten only for CUSTOM ranges, so other types keep the old values. The search is then
     * re-keyed to the current time, and the new key is passed to onSearchIdSet so the presenter
     * can use it from then on.
     */
    @Override
    public void updateDateRange(final long searchId, final DateRangeFilter range) {
        initDatabase();

        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                ExploreSearch search = searchDao.getByCreateTime(searchId);

                if (search != null) {
                    search.dashboardDateRange = range.type.ordinal();
                    if (range.type == DateRangeType.CUSTOM) {
                        search.startDateTime = range.startMillis;
                        search.endDateTime = range.endMillis;
                    }

                    // The row is updated under the old key before being re-keyed, so that update
                    // still finds the row.
                    searchDao.update(search);
                    long time = System.currentTimeMillis();
                    searchDao.updateCreateTime(searchId, time);

                    ExploreDocStreamCallbacks callbacks = getPresenter();
                    if (callbacks != null) {
                        callbacks.onSearchIdSet(time);
                    }
                }
            }
        });
    }

    /**
     * On dbExecutor, loads this company's searches, expires old ones at most once per interval,
     * and delivers the remaining searches with all languages and the loaded pills. For example,
     * with the 10-day threshold, a search created 11 days ago is dropped from the list and queued
     * for deletion.
     */
    @Override
    public void loadRecentSearches() {
        initDatabase();

        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ExploreSearch> searches = searchDao.getByCompanyId(companyId);

                long currentTime = System.currentTimeMillis();
                if (currentTime > (lastCleanupTime + CLEANUP_INTERVAL)) {
                    long cutoffTime = currentTime - CLEANUP_THRESHOLD;

                    List<ExploreSearch> expiredSearches = new ArrayList<>();

                    for (ExploreSearch search : searches) {
                        if (search.createTime < cutoffTime) {
                            expiredSearches.add(search);
                        }
                    }

                    if (!expiredSearches.isEmpty()) {
                        // Expired searches are handed to a ResultDispatcher queued on dbExecutor,
                        // and also removed from the list being returned, so the presenter never
                        // sees them.
                        ResultDispatcher dispatcher = new ResultDispatcher(ExploreInteractor.this, expiredSearches);
                        dbExecutor.execute(dispatcher);
                        searches.removeAll(expiredSearches);
                    }

                    // This is updated even when nothing expired, so the next scan waits a full
                    // interval.
                    lastCleanupTime = currentTime;
                }

                final List<ExploreSearchLanguage> languages = languageDao.getAll();

                // The presenter is checked before the pills are loaded and again when they arrive,
                // because it may become unavailable in between.
                if (getPresenter() != null) {

                    PillLoadTask task = new PillLoadTask(pillDao, 0L, new PillLoadTask.ResultCallback() {
                        @Override
                        public void onResult(List<ExploreSearchPill> pills) {
                            if (getPresenter() != null) {
                                getPresenter().onRecentSearchesFetched(searches, pills, languages);
                            }
                        }
                    });

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    /**
     * On ioExecutor, copies the query onto the saved search, writes it back, and sends an
     * "edit_ad-hoc_search" analytics event. If the search is missing, nothing happens.
     */
    @Override
    public void fetchFilterData(final long searchId, final ExploreQuery query) {

        // The query is applied under syncLock because other threads mutate it under that lock.
        initDatabase();
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ExploreSearch search = searchDao.getByCreateTime(searchId);

                if (search != null) {
                    synchronized (syncLock) {
                        search.applyQuery(query);
                    }
                    searchDao.update(search);

                    Properties item = AnalyticsTracker.buildExploreSearchProperties(search, null, "edit_ad-hoc_search");
                    AnalyticsTracker.sendSearchEvent(true, item);
                }
            }
        });
    }

    /**
     * On dbExecutor, sends a request to delete the subscription for this keyword. A transport
     * failure reports code 1, a missing body reports 0, and any other error code in the body is
     * passed through unchanged. The semaphore is not used here.
     */
    @Override
    public void deleteKeyword(final String keyword) {
        // An error code of 200 in the response body means success, which is reported as a null
        // notifications list.
        initDatabase();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteSubscribeRequest = new DeleteSubscribeNotificationRequest(new RestfulResponseConsumer() {
                    @Override
                    public void onRequestFailure(String requestTagName, Object context) {
                        ExploreDocStreamCallbacks callbacks = getPresenter();

                        if (callbacks != null) {
                            callbacks.onErrorResult(context, 1);
                        }
                    }

                    @Override
                    public void onRequestSuccess(String requestTagName, Object context) {

                        ExploreDocStreamCallbacks callbacks = getPresenter();

                        if (callbacks != null) {
                            DeleteSubscribeNotificationResponse response = deleteSubscribeRequest.getDeserializedResponse();

                            if (response != null) {
                                if (response.getErrorCode() == 200) {
                                    callbacks.onNotificationsFetched(null);
                                } else {
                                    callbacks.onErrorResult(context, response.getErrorCode());
                                }
                            } else {
                                callbacks.onErrorResult(context, 0);
                            }
                        }
                    }

                    @Override
                    public void cancelRequest() {

                    }
                }, keyword);

                deleteSubscribeRequest.doSubmitRequest("DELETE_NOTIFICATION");
            }
        });
    }

    /**
     * Only cancels and clears any RalleRo request that is in flight. It does not start a new one.
     */
    @Override
    public void fetchRalleRo() {
        if (ralleRoRequest != null) {
            ralleRoRequest.cancelRequest();
            ralleRoRequest = null;
        }
    }

    /**
     * Gives back the semaphore permit taken by reloadData or fetchMoreDocs, logging any exception,
     * and then cancels and clears the subscribe request.
     */
    @Override
    public void retryLoad() {
        try {
            lock.release();
        } catch(Exception ex) {
            Log.e("ME", "ExploreInteractor Exception releasing lock");
        }

        if (subscribeRequest != null) {
            subscribeRequest.cancelRequest();
            subscribeRequest = null;
        }
    }

    /**
     * Marks this mode's assistant key as viewed.
     */
    @Override
    public void showError(ExploreAssistantKeys.AssistantSearchMode type) {
        AssistantManager manager = AssistantManager.instance;
        manager.recordView(ExploreAssistantKeys.keyFor(type));
    }
}
