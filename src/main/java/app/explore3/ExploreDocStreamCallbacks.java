/*
 * Declares the results the explore data layer reports back: documents with per-type totals,
 * sources, chart data, subscriptions, searches, RalleRo data, counts, notifications and errors.
 * ExploreDocStreamPresenter implements it and sends each result on to its view or to the chart
 * routers.
 */
package app.explore3;

import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;
import com.obmebex.mobile.restful.response.explore.Notification;
import com.obmebex.mobile.restful.response.explore.SubscribeNotificationResponse;
import com.obmebex.mobile.restful.response.explore.RalleRoResponse;

import java.util.List;

import app.categories.AppCache;
import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchPill;

public interface ExploreDocStreamCallbacks
{
    void onDocsLoaded(List<Document> news_docs, List<Document> social_docs, List<Document> broadcast_docs, int newsTotal, int socialTotal, int broadcastTotal, ExploreQuery for_filter);

    /**
     * When false_start is true, loading has ended and the presenter hides the refresh indicator.
     */
    void onProgressChanged(boolean false_start);

    void onSourcesFetched(List<ExploreNewsSource> news_sources, List<ExploreSocialBroadcastSource> social_sources, List<ExploreSocialBroadcastSource> broadcast_sources);

    void onChartDataFetched(ConsolidatedChartDataResponse chart_data, boolean tooMany, boolean decimate);

    void onSubscribed(SubscribeNotificationResponse response);

    /**
     * result_obj may be a String request tag, which the presenter matches by name before it shows
     * the error.
     */
    void onErrorResult(Object result_obj, int status);

    void onSearchIdSet(long searchId);

    void onRecentSearchesFetched(List<ExploreSearch> recent_searches, List<ExploreSearchPill> search_pills, List<ExploreSearchLanguage> search_filters);

    void onSearchLoaded(ExploreSearch search, List<ExploreSearchPill> pills, List<ExploreSearchLanguage> search_filters);

    void onRalleRoFetched(RalleRoResponse response, boolean decimate);

    void onDocCountsFetched(List<ExploreDocCount> counts, long total);

    void onNotificationsFetched(List<Notification> notifications);

    /**
     * Set as AppCache.marker while the explore tab waits for GetExploreSources to fill the
     * source cache.
     */
    interface ExploreSourcesListener extends AppCache.Marker {
        void onFinished();
    }
}
