/*
 * Converts a consolidated volume response into one chart series per volume item and hands the
 * series, the dates, and per-type flags and positions to the presenter's view. loadVolumeData does
 * the work and then stores the response and date filter in fields. reload later replays them when
 * a view is set and loading is false. With no presenter nothing happens, and with no view the
 * built series are dropped.
 */
package app.volume.chart;

import com.github.mikephil.charting.data.Entry;
import com.obmebex.mobile.R;
import com.obmebex.mobile.explore.entity.ExploreVolumeData;
import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;
import com.obmebex.mobile.widgets.entity.ChartDataObject;
import com.obmebex.mobile.widgets.media_exposure_widget_module.entity.MediaExposureDataPoint;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.gui.GuiHelper;

/**
 * Interactor for {@link UnhandledWidgetsPresenter}.
 * Turns volume data into chart series and passes them to the presenter's view.
 */
public class VolumeChartInteractor implements VolumeChartContract.Interactor {


    public boolean loading;
    /**
     * Last response and date filter given to loadVolumeData; reload replays only when both are
     * non-null.
     */
    public ConsolidatedChartDataResponse response;
    public DateRangeFilter callback;
    public VolumeChartView view;
    public UnhandledWidgetsPresenter presenter;

    public VolumeChartInteractor(UnhandledWidgetsPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void loadVolumeData(ConsolidatedChartDataResponse response, DateRangeFilter callback) {
        final UnhandledWidgetsPresenter presenter = this.presenter;
        if (presenter == null) {
            return; // presenter is dead
        }

        loading = false;
        if (view != null) {
            view.setPresenter(presenter);
        }

        // The filter is stored on the presenter before the volume list is checked, so it updates
        // even when the list is missing.
        presenter.dateRangeFilter = callback;


        List<ExploreVolumeData> exploreVolumeItems = response.getVolumeResponse().getVolumeData();


        if (exploreVolumeItems == null) {
            if (presenter.getView() != null) {
                presenter.getView().showError("getVolumeData error");
            }
        } else {
            // One series is added per item in input order, even for items with no volume, so the
            // positions recorded below match indices in this list. Example: items news (4 points),
            // social (no volume) and news (2 points) give three series. They also give textIndex
            // 2, because the last news item wins, plus socialIndex 1, broadcastIndex -1 and six
            // dates.
            ArrayList<ChartDataObject<Entry>> chartDataObjects = new ArrayList<>();
            ArrayList<String> allDates = new ArrayList<String>();

            boolean hasNews = false;
            boolean hasSocial = false;
            boolean hasBroadcast = false;

            int index = 0;
            int textIndex = -1;
            int socialIndex = -1;
            int broadcastIndex = -1;

            for (ExploreVolumeData item : exploreVolumeItems) {
                ArrayList<Entry> entries;
                // x positions restart at 0 for each item, while allDates keeps growing across
                // items, so the dates of all series end up concatenated in item order.
                int i = 0;


                ChartDataObject<Entry> dataObject = new ChartDataObject<Entry>();

                if (item.hasVolume()) {
                    entries = new ArrayList<Entry>();
                    for (MediaExposureDataPoint data : item.getDataPoints()) {
                        entries.add(new Entry(i, data.getVolume().floatValue()));
                        dataObject.addToAggregate(data.getVolume());
                        allDates.add(data.getDate());
                        dataObject.setChartData(entries);

                        i++;
                    }

                    String type = item.getType();

                    // Types other than these three, or none, keep the default line colour.
                    switch (type == null ? "" : type) {
                        case "news":
                            dataObject.setLineColor(GuiHelper.getColor(AppApplication.instance, R.color.volume_chart_blue));
                            break;
                        case "social":
                            dataObject.setLineColor(GuiHelper.getColor(AppApplication.instance, R.color.volume_chart_orange));
                            break;
                        case "broadcast":
                            dataObject.setLineColor(GuiHelper.getColor(AppApplication.instance, R.color.bar_chart_positive));
                            break;
                    }

                }

                // Type flags and positions are set whether or not the item has volume, unlike the
                // line colour above.
                String type = item.getType();

                switch (type == null ? "" : type) {
                    case "news":
                        hasNews = true;
                        textIndex = index;
                        break;
                    case "social":
                        hasSocial = true;
                        socialIndex = index;
                        break;
                    case "broadcast":
                        hasBroadcast = true;
                        broadcastIndex = index;
                        break;
                }


                chartDataObjects.add(dataObject);

                index++;
            }

            if (presenter.getView() != null) {
                presenter.getView().setTypeIndices(textIndex, socialIndex, broadcastIndex);
                presenter.getView().showChartData(chartDataObjects, callback, allDates, hasNews, hasSocial, hasBroadcast);
            }
        }


        // Stored on both branches, including the error one, so reload can replay either.
        this.response = response;
        this.callback = callback;
    }



    @Override
    public void reload() {
        // Replays only with a stored response and filter, an attached view, and the loading flag
        // clear.
        if (response == null || callback == null || view == null) {
            return;
        }
        if (loading) {
            return;
        }

        loadVolumeData(response, callback);
    }


}
