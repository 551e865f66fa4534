/*
 * Each load attaches the current page to the presenter, renders the data, then stores the response
 * with its range. replayResponse runs that same load again from the stored pair, so a replay also
 * clears loading and stores the pair again.
 */
package broadcast;

import com.obmebex.mobile.restful.response.explore.SentimentResponse;

import app.dates.range.DateRangeFilter;

/**
 * Router of the explore sentiment page (the fourth pager page). Passes the sentiment part of a
 * consolidated response to the presenter and keeps the last response and range so a recreated
 * page can replay them.
 */
public class BroadcastRouter {

    public BroadcastPresenter presenter;
    /**
     * Set by the fragment in onCreateView; null until a page exists.
     */
    public BroadcastFragment view;

    public SentimentResponse response;
    public DateRangeFilter request;
    // Set by the stream presenter while a new load runs; a replay then waits for it.
    public boolean loading;

    public BroadcastRouter(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadSentiment(SentimentResponse sentimentResponse, DateRangeFilter request) {
        // Without a presenter, nothing is shown or stored.
        if (presenter == null) {
            return;
        }
        // A finished load always ends the loading state, including a replayed one.
        loading = false;
        if (view != null) {
            view.setPresenter(presenter);
        }
        presenter.showSentiment(sentimentResponse, request);

        // Stored even after an error, so a replay shows the same error again.
        this.response = sentimentResponse;
        this.request = request;
    }

    public void replayResponse() {
        // A replay needs a stored response and an attached view.
        if (response == null || request == null || view == null) {
            return;
        }
        if (loading) {
            return;
        }
        loadSentiment(response, request);
    }
}
