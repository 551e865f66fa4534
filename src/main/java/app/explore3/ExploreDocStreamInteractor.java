/*
 * Declares what ExploreDocStreamPresenter asks of its data layer: loading sources, documents,
 * searches and chart data, changing filters and date ranges, handling subscriptions and saved
 * searches, and cancelling work. The presenter calls setFilter, then updateFilterUi, then
 * loadSources when it applies a filter. On detach it calls cancelStreams, cancelPendingRequests,
 * cancelRequests and releaseResources in that order.
 */
package app.explore3;

import app.dates.range.DateRangeFilter;
import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore4.ExploreAssistantKeys;
import explore.ExploreSourceCache;

import com.obmebex.mobile.common.ExploreInfoType;

public interface ExploreDocStreamInteractor
{
    void loadSources(ExploreQuery query);

    void fetchDocs(String search_id, long range_start, ExploreQuery query, boolean clear, int count, ExploreInfoType infoType);

    void updateDateRange(long range_start, DateRangeFilter dateRange);

    void changeDateRange(DateRangeFilter filter, ExploreQuery query);

    void fetchKeywordSuggestions(String query);

    void resetFilter(ExploreQuery query);

    /**
     * join may be empty; loadSearchById passes no value for it.
     */
    void fetchSearch(long search_id, boolean... join);

    void saveFilter(ExploreQuery filter);

    void loadRecentSearch(long searchID, ExploreQuery query, ExploreInfoType info_type, int startIndex);

    void loadRecentSearches();

    void fetchFilterData(long query_id, ExploreQuery query);

    void fetchRalleRo();

    void fetchMoreDocs();

    void updateFilterUi(ExploreQuery filter);

    void cancelPendingRequests();

    void deleteRecentSearch(ExploreSearch search);

    void deleteKeyword(String keyword);

    void updateCounts(long cutoff_millis, long time);

    void stopRefresh();

    void subscribeNotification(String query_id, long search_id);

    void unsubscribeNotification(long search_id, String notification_id);

    void cancelStreams();

    void cancelRequests();

    void reloadData();

    void loadMore();

    void retryLoad();

    void releaseResources();

    void setInfoType(ExploreInfoType new_info_type);

    void setFilter(ExploreQuery new_filter, boolean clear_infoTypes);

    ExploreQuery getExploreFilter();

    ExploreSourceCache getSourceCache();

    boolean isErrorType(ExploreAssistantKeys.AssistantSearchMode mode);

    void showError(ExploreAssistantKeys.AssistantSearchMode mode);
}
