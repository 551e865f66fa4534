/*
 * Drives the explore document stream screen. It implements the interactor callbacks, keeps the
 * current ExploreQuery, and forwards documents, sources, counts and notifications to ExploreView
 * and chart replies to the volume, sentiment, themes and RalleRo routers. applyExploreFilter
 * starts a round by resetting responseCount and started and pushing the filter to the interactor.
 * onDocsLoaded and onChartDataFetched each count one response, and checkVolumeThreshold acts once
 * both are in. createStreamPipeline builds the ExploreDocPresenter that later loads, refreshes and
 * page requests reach through router.presenter.
 */
package app.explore3;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import app.document.MvpPresenter;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.explore.ExploreDocumentsAdapter;
import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchPill;
import app.explore2.DocStreamCallback;
import app.explore4.ExploreAssistantKeys;
import app.gui.HttpUtils;
import app.navigation.ExploreRouter;
import broadcast.BroadcastFragment;
import broadcast.BroadcastRouter;
import explore.ExploreSourceCache;
import app.volume.chart.VolumeChartInteractor;
import app.volume.chart.VolumeChartView;
import explore.ExploreDocInteractor;
import explore.ExploreDocPresenter;
import explore.ExploreDocView;
import explore.trendingthemes.TrendingThemesRouter;
import explore.trendingthemes.TrendingThemesView;
import rallero.RalleRoRouter;
import rallero.RalleRoView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.explore.entity.ExploreVolumeData;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.RecentSearch;
import com.obmebex.mobile.model.SearchPill;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;
import com.obmebex.mobile.restful.response.explore.Notification;
import com.obmebex.mobile.restful.response.explore.SentimentResponse;
import com.obmebex.mobile.restful.response.explore.SubscribeNotificationResponse;
import com.obmebex.mobile.restful.response.explore.RalleRoResponse;
import com.obmebex.mobile.restful.response.explore.TrendingThemesResponse;
import com.obmebex.mobile.restful.response.explore.VolumeResponse;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.ArrayList;
import java.util.List;

public class ExploreDocStreamPresenter extends MvpPresenter<ExploreView, ExploreDocStreamRouter, ExploreDocStreamInteractor> implements ExploreDocStreamContract, ExploreDocStreamCallbacks
{
    /**
     * Milliseconds that checkVolumeThreshold waits before TooManyResultsRunnable shows the
     * too-many-results state.
     */
    public static final int TOO_LARGE_VOLUME_TIME_DELAY = 1500;

    /**
     * Set by createStreamPipeline and cleared by applyExploreFilter; refresh and onSearchLoaded
     * use it to choose between reusing the doc presenter and reapplying the whole filter.
     */
    public boolean started;
    /**
     * Set by applyExploreFilter while a view is attached, and cleared when documents or an error
     * arrive; refresh does not reapply the filter while it is set.
     */
    public boolean fetchPending;
    /**
     * Current query; the date range, sources and info type read by the callbacks all come from it,
     * so it must be set before any callback arrives.
     */
    public ExploreQuery exploreFilter;
    public DocStreamCallback sourceFilter;
    public List<ExploreSearch> recentSearches;
    public int loadCount;
    /**
     * Responses counted since applyExploreFilter reset it to zero; checkVolumeThreshold waits
     * until there are two.
     */
    public int responseCount;
    /**
     * Creation time of the current stored search, used as its id; onSearchStarted gives it to the
     * new history entry.
     */
    public long searchId;
    public int startIndex;
    /**
     * Marks a search that should load as soon as its id arrives; onSearchIdSet and onSearchLoaded
     * clear it.
     */
    public boolean pendingSearchId;
    /**
     * Too-many-results flag from the last chart reply; checkVolumeThreshold changes the filter
     * state only when it is set.
     */
    public boolean tooManyResults;
    public ExploreInfoType infoType;
    /**
     * Cleared on subscription success, on the SUBSCRIBE_NOTIFICATION error and by the retry
     * button.
     */
    public String pendingSubscription;
    /** Words of the search input up to its last space (countWords, at most three). */
    public int keywordCount;
    /**
     * Keywords from the last subscription reply or from the first notification; null when there
     * are no notifications.
     */
    public List<String> keywords;
    public VolumeChartInteractor volumePresenter;
    /**
     * Router of the ExploreDocPresenter built by createStreamPipeline; refresh, attachFilter and
     * onSearchLoaded reach the doc presenter through router.presenter.
     */
    public ExploreRouter router;
    /**
     * View attached to the doc presenter when createStreamPipeline builds it.
     */
    public ExploreDocView viewHost;
    public List<String> searchTermsPrimary;
    public List<String> searchTermsSecondary;
    /**
     * Chart volume series waiting for checkVolumeThreshold, which nulls it after one check so that
     * each reply is judged only once.
     */
    public List<ExploreVolumeData> volumeData;
    /**
     * Sum of the three document totals from the last onDocsLoaded.
     */
    public long volumeTotal;
    /**
     * String resource for the chart sentence; onChartDataFetched picks it from the date range and
     * checkVolumeThreshold passes it to showResults.
     */
    public int chartTitleRes;
    public BroadcastRouter sentimentPresenter;
    public TrendingThemesRouter themesPresenter;
    public RalleRoRouter ralleRoPresenter;
    /** The last chart reply, for chart pages whose routers are made after it came. */
    public ConsolidatedChartDataResponse chartData;
    public String lastQuery;

    //region Overrides
    @Override
    public void onSearchIdSet(long searchId)
    {
        this.searchId = searchId;
        // If a load was waiting for this id, it runs now and the flag is dropped.
        if (this.pendingSearchId)
        {
            loadSearchById(searchId);
            this.pendingSearchId = false;
        }
    }

    @Override
    public void onRecentSearchesFetched(List<ExploreSearch> recent_searches,
                                        List<ExploreSearchPill> search_pills,
                                        List<ExploreSearchLanguage> search_filters)
    {
        int searches_count = recent_searches.size();
        // At most ten searches are kept: the first ten are copied into a new list, and a shorter
        // list is used as given.
        if (searches_count > 10)
        {
            this.recentSearches = new ArrayList<>(recent_searches.subList(0, 10));
            searches_count = this.recentSearches.size();
        } else {
            this.recentSearches = recent_searches;
        }

        // Pills are grouped by the creation time of their search, which is the key that joins them
        // to the searches below.
        ArrayMap pills_map = new ArrayMap(searches_count);
        // Local list of view rows, separate from the recentSearches field.
        ArrayList<RecentSearch> recentSearches = new ArrayList<>();

        for (ExploreSearchPill pill : search_pills) {
            List pills = (List) pills_map.get(pill.searchCreatedTime);
            if (pills == null) {
                pills = new ArrayList();
                pills_map.put(pill.searchCreatedTime, pills);
            }
            pills.add(pill);
        }
        // Each kept search becomes a RecentSearch whose strings come from its pills; a search with
        // no pills logs an error and keeps an empty string list.
        for (int i = 0; i < searches_count; i++) {
            ExploreSearch recent_search = this.recentSearches.get(i);
            long createdTime = recent_search.createTime;
            List<String> strings = new ArrayList();
            List<ExploreSearchPill> pills = (List) pills_map.get(createdTime);
            if (pills == null) {
                Log.e("MW", "onRecentSearchesFetched failed to get pills");
            } else {
                List<SearchPill> search_keywords = new ArrayList();
                for (ExploreSearchPill pill : pills) {
                    if (pill.searchCreatedTime == createdTime) {
                        search_keywords.add(new SearchPill(pill.phrase, pill.orderIndex));
                    }
                }
                // SearchPill.sortAndAddStrings fills strings from the pills, each of which carries
                // its orderIndex.
                SearchPill.sortAndAddStrings(search_keywords, strings);
            }
            ExploreInfoType exploreInfoType = new ExploreInfoType(recent_search.type);
            RecentSearch result = new RecentSearch(exploreInfoType, strings);
            result.setCreateTime(createdTime);
            recentSearches.add(result);
        }
        if (getView() != null) {
            getView().showRecentSearches(recentSearches);
        }
    }

    @Override
    public void onSearchLoaded(ExploreSearch search, List<ExploreSearchPill> pills, List<ExploreSearchLanguage> filters)
    {
        // The flag is cleared before the null check, so a missing search still ends a pending
        // load.
        boolean wasPending = this.pendingSearchId;
        this.pendingSearchId = false;
        if (search == null)
        {
            return;
        }

        // The loaded search replaces the whole query; a custom range also shows its start and end
        // times.
        exploreFilter = search.toQuery();
        if (exploreFilter.dateRange.type == DateRangeType.CUSTOM && getView() != null)
        {
            getView().showDateRange(search.startDateTime, search.endDateTime);
        }

        exploreFilter.setLanguageFilters(filters);
        searchId = search.createTime;
        infoType = exploreFilter.infoType;
        startIndex = this.exploreFilter.applySearchPills(pills) + 1;

        // Before the pipeline exists, the filter goes through applyExploreFilter, which also
        // refreshes the end time and clears info types.
        if (!started)
        {
            ExploreDocStreamInteractor interactor = getInteractorInput();
            if (interactor != null)
            {
                this.applyExploreFilter(interactor, this.exploreFilter, true, true);
            }
            return;
        }
        if (router == null)
        {
            return;
        }
        // A pending load keeps the doc presenter's own filter and only checks its date range: the
        // types must match and, for CUSTOM, so must start and end. For example, two CUSTOM ranges
        // with different startMillis log a mismatch, yet documents are still requested.
        if (wasPending)
        {
            DateRangeFilter newRange = exploreFilter.dateRange;
            ExploreDocPresenter docPresenter = (ExploreDocPresenter) router.presenter;
            DateRangeFilter exploreRange = docPresenter.filter.dateRange;
            boolean typesMatch = exploreRange.type == newRange.type;
            if (typesMatch && newRange.type == DateRangeType.CUSTOM && (newRange.startMillis != exploreRange.startMillis || newRange.endMillis != exploreRange.endMillis))
            {
                typesMatch = false;
            }
            if (!typesMatch)
            {
                Log.e("MW", "ExploreDocStreamPresenter exploreFilter doesn't Match passed dateRange");
            }
            ExploreDocumentsAdapter.SortState sortState = docPresenter.filterOptions;
            docPresenter.requestDocuments(
                    sortState.relevanceSelected,
                    sortState.reachSelected,
                    sortState.dateSelected,
                    0);
        }
        else
        {
            // Otherwise the doc presenter takes the new filter and reloads from offset 0 with its
            // current sort.
            ExploreDocPresenter docPresenter = (ExploreDocPresenter) router.presenter;
            docPresenter.filter = exploreFilter;
            ExploreDocumentsAdapter.SortState sortState = docPresenter.filterOptions;
            docPresenter.requestDocuments(
                    sortState.relevanceSelected,
                    sortState.reachSelected,
                    sortState.dateSelected,
                    0);
        }
    }

    @Override
    public void onRalleRoFetched(RalleRoResponse response, boolean decimate)
    {
        // Without a RalleRo router the reply is dropped; onErrorResult calls this with a null
        // response and decimate false.
        if (this.ralleRoPresenter != null)
        {
            // decimate empties the RalleRo data list in place, so the router gets the reply
            // without its points.
            if (decimate && response.getRalleRoData() != null)
            {
                response.getRalleRoData().clear();
            }
            this.ralleRoPresenter.onResponse(response, exploreFilter.dateRange);
        }
    }

    @Override
    public void onChartDataFetched(ConsolidatedChartDataResponse chart_data, boolean tooMany, boolean decimate)
    {
        VolumeResponse volume_response = chart_data.getVolumeResponse();
        // A reply without volume shows an error with status 0 and returns before responseCount is
        // incremented.
        if (volume_response == null)
        {
            if (getView() != null) {
                getView().showError("consolidatedChartDataResponse null volumeResponse", 0);
            }
            return;
        }
        // decimate empties the volume series in place, so checkVolumeThreshold later sees no
        // points.
        if (decimate)
        {
            volume_response.getVolumeData().clear();
        }
        for (ExploreVolumeData mediaExposureData : volume_response.getVolumeData()) {
            List<MediaExposureDataPoint> list = mediaExposureData.getDataPoints();
            if (list != null && !list.isEmpty()) {
                double volume = ((MediaExposureDataPoint) list.get(0)).getVolume().doubleValue();
                double volumeEnd = ((MediaExposureDataPoint) list.get(list.size() - 1)).getVolume().doubleValue();
            }
        }

        // The default sentence holds unless the range ordinal picks another; the choice reaches
        // the view only through checkVolumeThreshold.
        chartTitleRes = R.string.natural_language_sentence;
        // cases are DateRangeType ordinals
        switch (exploreFilter.dateRange.type.ordinal())
        {
            case 3:
            case 6:
                chartTitleRes = R.string.natural_language_sentence_default;
                break;
            case 1:
                chartTitleRes = R.string.natural_language_sentence_today;
                break;
        }
        chartData = chart_data;
        if (volumePresenter != null)
        {
            volumePresenter.loadVolumeData(chart_data, exploreFilter.dateRange);
        }
        // Counted before volumeData is set, so whichever of this and onDocsLoaded arrives second
        // runs the full check. If the chart comes first, the count is 1 and the check returns; the
        // docs then make it 2 with volumeData set. If the docs come first, they return on null
        // volumeData, and this call then checks with the docs' total.
        this.responseCount++;

        volumeData = volume_response.getVolumeData();
        tooManyResults = tooMany;
        checkVolumeThreshold();

        SentimentResponse sentimentData = chart_data.getSentimentResponse();

        if (sentimentPresenter != null)
        {
            sentimentPresenter.loadSentiment(sentimentData, exploreFilter.dateRange);
        }

        TrendingThemesResponse trendingThemesData = chart_data.getTrendingThemesResponse();

        if (themesPresenter != null)
        {
            themesPresenter.handleResponse(trendingThemesData, exploreFilter.dateRange);
        }
    }

    @Override
    public void onDocsLoaded(List<Document> news_docs,
                             List<Document> social_docs,
                             List<Document> broadcast_docs,
                             int newsTotal,
                             int socialTotal,
                             int broadcastTotal,
                             ExploreQuery for_filter)
    {
        // Cleared even when there is no view, so refresh can reapply the filter.
        fetchPending = false;
        if (getView() == null)
        {
            return;
        }
        // For example, 120 news, 30 social and 0 broadcast give a volumeTotal of 150.
        volumeTotal = newsTotal + socialTotal + broadcastTotal;
        ++this.responseCount;
        checkVolumeThreshold();

        getView().showDocuments(
                news_docs,
                social_docs,
                broadcast_docs,
                newsTotal,
                socialTotal,
                broadcastTotal,
                for_filter
        );
    }

    @Override
    public void onDocCountsFetched(List<ExploreDocCount> counts, long total)
    {
        if (getView() != null)
        {
            getView().showDocCounts(counts, total);
        }
    }

    @Override
    public void onProgressChanged(boolean false_start)
    {
        if (getView() != null)
        {
            // A false_start of true hides the refresh indicator; SourcesRetryCallback uses this to
            // stop it after sources load.
            getView().setRefreshing(!false_start);
        }
    }

    @Override
    public void onSourcesFetched(List<ExploreNewsSource> news_sources,
                                 List<ExploreSocialBroadcastSource> social_sources,
                                 List<ExploreSocialBroadcastSource> broadcast_sources)
    {
        // Only unset sources get a default from the fetched list, so a choice already in the
        // filter survives; exploreFilter must be non-null here.
        if ((news_sources != null) && (exploreFilter.newsSource == null))
        {
            exploreFilter.newsSource = ExploreSourceCache.defaultNewsSource(news_sources);
        }
        if ((social_sources != null) && (exploreFilter.socialSource == null))
        {
            exploreFilter.socialSource = ExploreSourceCache.defaultMediaTypeFilter(social_sources);
        }
        if ((broadcast_sources != null) && (exploreFilter.broadcastSource == null))
        {
            exploreFilter.broadcastSource = ExploreSourceCache.defaultBroadcastSource(broadcast_sources);
        }
        if (getView() != null)
        {
            getView().showSources(news_sources, social_sources, broadcast_sources);
        }
    }

    @Override
    public void onErrorResult(Object result_obj, int status)
    {
        fetchPending = false;
        // String results are request tags. GET_TOP_SOURCES hands the RalleRo router a null reply
        // and shows no error. SUBSCRIBE_NOTIFICATION clears the pending subscription and then
        // falls through to the error.
        if (result_obj instanceof String)
        {
            String s = (String) result_obj;
            switch (s)
            {
                case "GET_TOP_SOURCES":
                    onRalleRoFetched(null, false);
                    return;
                case "SUBSCRIBE_NOTIFICATION":
                    this.pendingSubscription = null;
            }
        }
        if (getView() != null)
        {
            getView().showError(result_obj, status);
        }
    }

    @Override
    public void onSubscribed(SubscribeNotificationResponse response)
    {
        this.pendingSubscription = null;
        this.keywords = response.getKeywords();
        if (getView() != null)
        {
            getView().hideContent();
        }
    }

    @Override
    public void onNotificationsFetched(List<Notification> notifications)
    {
        if (getView() != null)
        {
            getView().showNotifications(notifications);
        }
        // Keywords follow the first notification; a null or empty list leaves them null.
        this.keywords = notifications != null && notifications.size() > 0 ? notifications.get(0).getKeywords() : null;
    }

    @Override
    public void detachView()
    {
        // All interactor work is cancelled and released before the base class detaches the view.
        ExploreDocStreamInteractor interactor = getInteractorInput();
        if (interactor != null)
        {
            interactor.cancelStreams();
            interactor.cancelPendingRequests();
            interactor.cancelRequests();
            interactor.releaseResources();
        }
        super.detachView();
    }
    //endregion

    public final void attachFilter()
    {
        // Gives the doc presenter the source type, the filter and a fresh default sort, then
        // starts a request; nothing happens before createStreamPipeline has run.
        if (router != null)
        {
            ExploreDocPresenter docPresenter = (ExploreDocPresenter) router.presenter;
            docPresenter.sourceType = sourceFilter;
            docPresenter.filter = exploreFilter;
            docPresenter.filterOptions = new ExploreDocumentsAdapter.SortState();
            docPresenter.sendRequest(true, true, true, 0, true);
        }
    }

    /**
     * Counts the words of the query, stopping at three.
     */
    public final int countWords(String str) {
        // Split with limit 3 yields at most three parts: "a b c d" gives 3, "a b" gives 2, and a
        // blank string gives 1, not 0.
        return str.trim().split("\\s+", 3).length;
    }

    public final void clearKeywordLists()
    {
        if (searchTermsSecondary != null) searchTermsSecondary.clear();
        if (searchTermsPrimary != null) searchTermsPrimary.clear();
    }

    //region Helpers
    public final void loadSearchById(long id)
    {
        // Zero means no stored search, so nothing is fetched.
        if (id == 0L) return;
        ExploreDocStreamInteractor interactor = getInteractorInput();
        if (interactor != null)
        {
            interactor.fetchSearch(id);
        }
    }

    public final void fetchAllIfEnabled()
    {
        // More documents are requested only with a network and an auth token; otherwise nothing
        // happens.
        if (HttpUtils.isNetworkAvailable() && AppCache.hasAuthToken())
        {
            ExploreDocStreamInteractor interactor = getInteractorInput();
            if (interactor != null)
            {
                interactor.fetchMoreDocs();
            }
        }
    }

    public String getDateRangeText()
    {
        // cases are DateRangeType ordinals
        switch (exploreFilter.dateRange.type.ordinal())
        {
            case 1:
                return AppApplication.getAppString(R.string.today);
            case 2:
                return AppApplication.getAppString(R.string.this_week);
            case 5:
                return AppApplication.getAppString(R.string.this_month);
            case 6:
                return AppApplication.getAppString(R.string.the_last_30_days);
            case 8:
                return AppApplication.getAppString(R.string.this_quarter);
            case 9:
                return AppApplication.getAppString(R.string.your_date_range);
        }
        // Any ordinal without a case falls back to the last-seven-days text.
        return AppApplication.getAppString(R.string.last_seven_days);
    }

    public final void applyExploreFilter(ExploreDocStreamInteractor interactor, ExploreQuery filter, boolean clear_infoTypes, boolean update_indicator)
    {
        String keywords;
        // update_indicator refreshes the filter's end time before anything is sent.
        if (update_indicator)
        {
            filter.updateEndTime();
        }
        // responseCount restarts so checkVolumeThreshold waits for this round's two replies, and
        // started is cleared so refresh reapplies the filter until createStreamPipeline runs
        // again.
        this.responseCount = 0;
        started = false;
        interactor.setFilter(filter, clear_infoTypes);
        interactor.updateFilterUi(filter);
        // Sources are loaded for every info type category except broadcast; the same flag sets the
        // RalleRo loading state below.
        boolean news_category = !filter.infoType.category.equals("broadcast");

        if (news_category)
        {
            interactor.loadSources(filter);
        }
        ExploreView view = getView();
        if (view != null)
        {
            fetchPending = true;
            if (!filter.keywords.isEmpty())
            {
                // Keywords are joined with ", " and joining stops once the text reaches 80
                // characters, so the last word may run past that: words of 50 and 40 characters
                // give 92.
                StringBuilder key_list = new StringBuilder();
                boolean first = true;

                for (String word : filter.keywords)
                {
                    if (first)
                    {
                        key_list.append(word);
                        first = false;
                    }
                    else
                    {
                        key_list.append(", ").append(word);
                    }
                    if (key_list.length() >= 80)
                    {
                        break;
                    }
                }
                keywords = key_list.toString();
                view.showMessage(keywords, true);
                view.showKeywords(filter.keywords);
            }
            getView().showInfo(filter.infoType);
        }
        // Each chart router that has a presenter is marked busy or loading and, if its view is
        // attached, shows its loading state.
        if (volumePresenter != null)
        {
            MvpPresenter chartPresenter = volumePresenter.presenter;
            if (chartPresenter != null)
            {
                volumePresenter.loading = true;
                if (chartPresenter.getView() != null)
                {
                    ((VolumeChartView) chartPresenter.getView()).showLoading();
                }
            }
        }
        if (themesPresenter != null)
        {
            MvpPresenter themesViewPresenter = themesPresenter.presenter;
            if (themesViewPresenter != null)
            {
                themesPresenter.handled = true;
                if (themesViewPresenter.getView() != null)
                {
                    ((TrendingThemesView) themesViewPresenter.getView()).showLoading();
                }
            }
        }
        if (ralleRoPresenter != null)
        {
            MvpPresenter sourcesViewPresenter = ralleRoPresenter.presenter;
            if (sourcesViewPresenter != null)
            {
                ralleRoPresenter.busy = true;
                if (sourcesViewPresenter.getView() != null)
                {
                    ((RalleRoView) sourcesViewPresenter.getView()).setLoading(news_category);
                }
            }
        }
        if (sentimentPresenter != null)
        {
            MvpPresenter sentimentViewPresenter = sentimentPresenter.presenter;
            if (sentimentViewPresenter != null)
            {
                sentimentPresenter.loading = true;
                if (sentimentViewPresenter.getView() != null)
                {
                    ((BroadcastFragment) sentimentViewPresenter.getView()).showLoading();
                }
            }
        }
    }

    public final void checkVolumeThreshold()
    {
        // Runs only after two responses have been counted since applyExploreFilter, and only
        // while chart volume data is held.
        if (this.responseCount < 2 || volumeData == null) return;

        List<ExploreVolumeData> volume = volumeData;
        // A total above 25000 decides at once; otherwise each series is summed against its type's
        // limit: news 10000, social 20000, broadcast 5000. A type matching none of these keeps the
        // previous series' limit, or no limit if it comes first. For example, a news series
        // summing 11000 exceeds 10000 and stops the loop.
        boolean tooManyResults = volumeTotal > 25000L;
        if (!tooManyResults)
        {
            double limit_factor = Double.MAX_VALUE;
            for (ExploreVolumeData infoType : volume)
            {
                if (infoType.getType().equals(InformationType.NEWS.toString()))
                {
                    limit_factor = 10000;
                }
                else
                {
                    if (infoType.getType().equals(InformationType.SOCIAL.toString()))
                    {
                        limit_factor = 20000;
                    }
                    else
                    {
                        if (infoType.getType().equals(InformationType.BROADCAST.toString()))
                        {
                            limit_factor = 5000;
                        }
                    }
                }
                if (infoType.getDataPoints().size() > 0)
                {
                    double total = 0;
                    for (MediaExposureDataPoint data : infoType.getDataPoints())
                    {
                        total += data.getVolume();
                    }
                    tooManyResults = total > limit_factor;
                }
                if (tooManyResults) break;
            }
        }
        // Cleared so the same chart reply is not checked twice.
        volumeData = null;
        if (getView() != null)
        {
            getView().showResults(volumeTotal, tooManyResults, getDateRangeText(), chartTitleRes);
        }
        // this.tooManyResults is the chart reply's flag, while the unqualified one is the local
        // result. Only when the flag is set does the filter state change: a local breach shows it
        // after TOO_LARGE_VOLUME_TIME_DELAY through TooManyResultsRunnable, and otherwise it is
        // hidden at once.
        if (this.tooManyResults)
        {
            if (tooManyResults)
            {
                new Handler().postDelayed(new TooManyResultsRunnable(this), TOO_LARGE_VOLUME_TIME_DELAY);
            }
            else if (getView() != null)
            {
                (getView()).showFilterState(false, ExploreAssistantKeys.AssistantSearchMode.TOO_MANY_RESULTS);
            }

        }
    }

    public final void createStreamPipeline()
    {
        // started is set even when the pipeline already exists; the router check then keeps it
        // from being rebuilt.
        started = true;
        if (router != null) return;
        ExploreDocView viewHost = this.viewHost;
        // The doc presenter, its router and its interactor are linked to each other, and router is
        // stored only after that wiring is done.
        ExploreDocPresenter docPresenter = new ExploreDocPresenter();
        docPresenter.attachView(viewHost);
        ExploreRouter router = new ExploreRouter(docPresenter, 10);
        docPresenter.setRouter(router);
        ExploreDocInteractor interactor = new ExploreDocInteractor();
        interactor.setPresenter(docPresenter);
        docPresenter.setInteractor(interactor);
        this.router = router;
    }

    public void refresh()
    {
        // Once started, router must exist. The doc presenter's own filter gets the new end time,
        // and documents reload from offset 0 unless a request is pending.
        if (started)
        {
            exploreFilter.updateEndTime();
            long endTime = exploreFilter.endTime;
            ExploreDocPresenter docPresenter = (ExploreDocPresenter) router.presenter;
            if (!docPresenter.requestPending)
            {
                ExploreQuery exploreData = docPresenter.filter;
                exploreData.endTime = endTime;
                docPresenter.filter = exploreData;
                ExploreDocumentsAdapter.SortState sortState = docPresenter.filterOptions;
                docPresenter.requestDocuments(sortState.relevanceSelected, sortState.reachSelected, sortState.dateSelected, 0);
            }
        }
        else if (!fetchPending)
        {
            // Before the pipeline exists, the whole filter is reapplied unless a fetch is already
            // pending.
            this.applyExploreFilter(getInteractorInput(), exploreFilter, true, true);
        }
    }

    public final void resetSearch()
    {
        ExploreDocStreamInteractor interactor = getInteractorInput();
        if (interactor != null)
        {
            // Outstanding work is cancelled before RalleRo is fetched and the filter is rebuilt
            // from ExploreQuery.createFromCurrent.
            interactor.cancelRequests();
            interactor.cancelStreams();
            interactor.cancelPendingRequests();
            interactor.fetchRalleRo();

            exploreFilter = ExploreQuery.createFromCurrent();
            interactor.resetFilter(exploreFilter);
        }
        if (getView() != null)
        {
            // Passes 0 as both start and end of the shown date range.
            getView().showDateRange(0, 0);
        }
    }

    /**
     * A new search has been stored under searchId; the cached recent searches count it, so the
     * next search keeps the history at ten.
     */
    public final void onSearchStarted()
    {
        // recentSearches is set by onRecentSearchesFetched and must be non-null here; the new
        // entry carries only searchId as its creation time.
        ExploreSearch started = new ExploreSearch();
        started.createTime = searchId;
        recentSearches.add(started);
    }

    public final void persistFilter()
    {
        // Nothing is saved when the filter has no source.
        if (!exploreFilter.hasAnySource()) return;

        ExploreDocStreamInteractor interactor = getInteractorInput();
        if (interactor != null)
        {
            exploreFilter.updateEndTime();
            interactor.saveFilter(exploreFilter);
        }
    }

    //endregion
}
