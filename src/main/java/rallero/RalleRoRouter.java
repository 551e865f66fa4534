/*
 * Holds the last response and date filter for a source chart and hands them to the presenter.
 * onResponse links the view to the presenter, then either shows an empty chart, reports an error,
 * or has the presenter build news and social bars and refresh. The response and filter are cached
 * so retry can replay them, for example when the fragment is recreated.
 */
package rallero;

import app.dates.range.DateRangeFilter;
import com.obmebex.mobile.explore.entity.RalleRoData;
import com.obmebex.mobile.restful.response.explore.RalleRoResponse;

import java.util.ArrayList;
import java.util.List;

public class RalleRoRouter implements ExploreStreamHost {

    public RalleRoResponse response;
    public DateRangeFilter filter;
    public RalleRoPresenter presenter;
    public RalleRoView view;
    public boolean busy;

    public RalleRoRouter(RalleRoPresenter presenter) {
        this.presenter = presenter;
    }

    public void onResponse(RalleRoResponse response, DateRangeFilter filter){

        if(presenter == null){
            return;
        }
        busy = false;

        if(view != null){
            view.setPresenter(presenter);
        }

        presenter.filter = filter;
        List<RalleRoData> newsDatas;

        // A null response both reports an error and clears the chart.
        if(response == null){
            if (presenter.getView() != null)
                presenter.getView().showError("ralleRoResponse error");

            presenter.showEmpty();
        } else {
            // An empty list clears the chart without an error, while a null list only reports an
            // error and leaves the chart as it was.
            if (response.getRalleRoData() != null && response.getRalleRoData().isEmpty()) {
                presenter.showEmpty();
            } else {

                newsDatas = response.getRalleRoData();
                if (newsDatas == null) {
                    if(presenter.getView() != null)
                        presenter.getView().showError("getRalleRoData error");
                } else {
                    presenter.newsData = presenter.processData(newsDatas, 0, presenter.newsTitles = new ArrayList<String>());
                    // With a single entry the social pass reads the same entry as news, so only
                    // one of hasNews and hasSocial can be true.
                    presenter.socialData = presenter.processData(newsDatas, newsDatas.size() > 1 ? 1 : 0, presenter.socialTitles = new ArrayList<String>());
                    // Social is shown first only when there is no news.
                    presenter.newsSelected = presenter.hasNews;
                    presenter.refreshView();
                }
            }
        }
        // Cached even when null; retry refuses to replay a null response.
        this.response = response;
        this.filter = filter;
    }

    public void retry(){
        // Replays only once a view is attached and both a response and a filter were cached, and
        // not while busy.
        if(response == null || filter == null || view == null){
            return;
        }
        if(busy){
            return;
        }
        onResponse(response, filter);
    }
}
