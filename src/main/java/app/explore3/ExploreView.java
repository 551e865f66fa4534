/*
 * Declares the calls by which an explore screen is told what to show: loading and refresh
 * indicators, dialogs, alerts, messages and errors, a date range, counts, keywords, sources,
 * notifications, recent searches, a page and three document lists. It extends RefreshListener, so
 * every implementation also receives refresh events.
 */
package app.explore3;

import android.view.View;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.RecentSearch;
import com.obmebex.mobile.restful.response.explore.Notification;

import app.callback2.RefreshListener;
import app.dates.range.DateRangeFilter;
import app.explore.ExploreQuery;
import app.explore4.ExploreAssistantKeys;

import java.util.List;

public interface ExploreView extends RefreshListener {
    void dismissDialog();

    void hideContent();

    void setClickListener(View.OnClickListener onClickListener);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showAlert(DateRangeFilter dateRangeFilter);

    void showDateRange(long startTime, long endTime);

    void showDocCounts(List<ExploreDocCount> docCounts, long timestamp);

    /**
     * Each of the three lists pairs with the total in the same position, first list with
     * firstTotal and so on, and exploreQuery travels with them.
     */
    void showDocuments(List<Document> firstDocuments, List<Document> secondDocuments, List<Document> thirdDocuments, int firstTotal, int secondTotal, int thirdTotal, ExploreQuery exploreQuery);

    void showEmptyState();

    void showError(Object error, int code);

    void showFilterState(boolean active, ExploreAssistantKeys.AssistantSearchMode assistantSearchMode);

    void showInfo(ExploreInfoType exploreInfoType);

    void showKeywords(List<String> keywords);

    void showMessage(String message, boolean isError);

    void showNotifications(List<Notification> notifications);

    void showPage(int page);

    void showRecentSearches(List<RecentSearch> recentSearches);

    /**
     * Reports a finished search by its id, with whether more results exist, the query text and a
     * count.
     */
    void showResults(long searchId, boolean hasMore, String query, int count);

    void showSources(List<ExploreNewsSource> newsSources, List<ExploreSocialBroadcastSource> socialSources, List<ExploreSocialBroadcastSource> broadcastSources);
}
