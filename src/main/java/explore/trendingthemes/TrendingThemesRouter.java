/*
 * Takes a trending-themes response and its date range and fills TrendingThemesPresenter with it.
 * handleResponse finds each stream type's position in the data list, gives the presenter fresh
 * keyword lists, builds each stream's chart, picks the first available stream as the tab, and
 * calls updateView. The last response and request are stored so that replayResponse can run them
 * again once a view has been attached. Empty or missing data goes to the presenter's handleError.
 */
package explore.trendingthemes;

import com.obmebex.mobile.explore.entity.ExploreTrendingThemesData;
import com.obmebex.mobile.restful.response.explore.TrendingThemesResponse;

import app.dates.range.DateRangeFilter;
import app.explore2.DocStreamCallback;

import java.util.ArrayList;
import java.util.List;

public class TrendingThemesRouter implements ExploreRouter {

    public TrendingThemesPresenter presenter;
    public TrendingThemesView view;

    public TrendingThemesResponse response;
    public DateRangeFilter request;
    /**
     * handleResponse clears this; replayResponse runs only while it is false.
     */
    public boolean handled;

    public TrendingThemesRouter(TrendingThemesPresenter presenter) {
        this.presenter = presenter;
    }

    public void handleResponse(TrendingThemesResponse trendingThemesResponse, DateRangeFilter request) {
        if (presenter == null) {
            // With no presenter, the response is dropped and not stored, so a later replay has
            // nothing to run.
            return;
        }
        handled  = false;

        if (view != null) {
            // Attaches the presenter to the view before any updateView call, so the view gets the
            // data.
            view.setPresenter(presenter);
        }
        presenter.request = request;

        if (trendingThemesResponse == null || trendingThemesResponse.getExploreTrendingThemesData() == null) {
            presenter.handleError();
        } else {
            List<ExploreTrendingThemesData> dataList = trendingThemesResponse.getExploreTrendingThemesData();
            if (dataList == null || dataList.isEmpty()) {
                presenter.handleError();
            } else {
                int newsIndex = -1;
                int socialIndex = -1;
                int broadcastIndex = -1;
                int index = 0;
                for (ExploreTrendingThemesData data : dataList) {
                    String type = data.getType();
                    // Null types are mapped to an empty string, which matches no case, because a
                    // switch on a null string throws. If a type appears twice, the later index
                    // wins.
                    switch (type == null ? "" : type) {
                        case "broadcast":
                            broadcastIndex = index;
                            break;
                        case "social":
                            socialIndex = index;
                            break;
                        case "news":
                            newsIndex = index;
                            break;
                    }
                    index++;
                }

                // The lists are new for every response, so keyphrases from an earlier response do
                // not pile up; buildChartData relies on these exact references.
                presenter.newsKeywords = new ArrayList<String>();
                presenter.socialKeywords = new ArrayList<String>();
                presenter.broadcastKeywords = new ArrayList<String>();

                presenter.newsChartData = presenter.buildChartData(dataList, newsIndex, presenter.newsKeywords);
                presenter.socialChartData = presenter.buildChartData(dataList, socialIndex, presenter.socialKeywords);
                presenter.broadcastChartData = presenter.buildChartData(dataList, broadcastIndex, presenter.broadcastKeywords);

                // These flags replace the ones buildChartData set, marking a stream available
                // whenever its type appeared in the data.
                presenter.hasNews = newsIndex >= 0;
                presenter.hasSocial = socialIndex >= 0;
                presenter.hasBroadcast = broadcastIndex >= 0;

                // The tab is reset to the first available stream on every response, in the order
                // news, social, broadcast.
                presenter.selectedTab = presenter.hasNews ? DocStreamCallback.NEWS : presenter.hasSocial ? DocStreamCallback.SOCIAL : DocStreamCallback.BROADCAST;
                presenter.updateView();
            }
        }

        // Stored even after an error, so a replay repeats the same outcome.
        this.response = trendingThemesResponse;
        this.request = request;
    }

    public void replayResponse() {
        // A replay needs a stored response and request, an attached view, and an unhandled state.
        if (response == null || request == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (handled) {
            return;
        }
        handleResponse(response, request);
    }
}
