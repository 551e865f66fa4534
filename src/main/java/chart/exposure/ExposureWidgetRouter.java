/*
 * Chooses the page from the presenter's runtime type and wires the presenter into it; the page is
 * held in the inherited fragment field.
 */
package chart.exposure;

import app.chart.widget.FilteredStreamNavigator;
import app.volume.BarChartFragment;
import app.volume.CountryVolumeWidget;
import app.widget.volume.TopPostersSeries;
import app.widget.volume.VolumeBarWidget;
import app.widgets.rallero.RalleRoBarChart;
import app.widgets.rallero.RalleRoWidgetPresenter;
import chart.sov.ShareOfVoicePresenter;
import chart.volume.VolumeWidgetPresenter;
import chart.widget.LineChartFragment;
import chart.widget.PieChartFragment;
import chart.widget.RefreshRecyclerFragment;
import chart.widget.WidgetPresenter;
import sentiment.widget.SentimentChartFragment;
import sentiment.widget.SentimentChartPresenter;
import trending.widget.KeyphraseTrendChart;
import trending.widget.TrendingThemesWidget;

/**
 * Router of a dashboard widget page: builds the page that draws the presenter's chart and opens
 * the filtered document stream for a legend row.
 */
public class ExposureWidgetRouter extends FilteredStreamNavigator {

    public ExposureWidgetRouter(WidgetPresenter presenter) {
        fragment = createPage(presenter);
        // For an unknown presenter type the fragment stays null and no presenter is set.
        if (fragment != null) {
            fragment.presenter = presenter;
        }
    }

    /**
     * The page for a presenter class, or null for a presenter no page draws.
     */
    public static RefreshRecyclerFragment createPage(WidgetPresenter presenter) {
        // Order matters: ShareOfVoicePresenter extends VolumeWidgetPresenter, so it must be tested
        // first or share-of-voice widgets would get a line chart. Every other
        // VolumeWidgetPresenter subclass, such as AverageSentimentPresenter, gets a
        // LineChartFragment.
        if (presenter instanceof SentimentChartPresenter) {
            return new SentimentChartFragment();
        } else if (presenter instanceof ShareOfVoicePresenter) {
            return new PieChartFragment();
        } else if (presenter instanceof VolumeWidgetPresenter) {
            return new LineChartFragment();
        } else if (presenter instanceof KeyphraseTrendChart) {
            return new TrendingThemesWidget();
        } else if (presenter instanceof TopPostersSeries) {
            return new VolumeBarWidget();
        } else if (presenter instanceof RalleRoWidgetPresenter) {
            return new RalleRoBarChart();
        } else if (presenter instanceof CountryVolumeWidget) {
            return new BarChartFragment();
        }
        // A new presenter type needs its own branch above any superclass it extends.
        return null;
    }
}
