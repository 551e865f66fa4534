/*
 * Holds state for two pages behind one MVP presenter typed to VolumeChartView: a date range and a
 * widget list. Router and interactor are typed as Object, so what the widget page does depends on
 * the interactor's runtime type.
 */
package app.volume.chart;

import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import java.util.ArrayList;
import java.util.List;

import app.calvodex.CalvoDexFragment;
import app.calvodex.FeedbackTipStore;
import app.dates.range.DateRangeFilter;
import app.document.MvpPresenter;

/**
 * Presenter of two chart pages. On the explore volume chart it holds the date range and the
 * VolumeChartView (its router is the VolumeChartInteractor). On a dashboard it lists the widgets
 * the app cannot show (router CalvoDexFeedback, interactor FeedbackTipPreferences).
 */
public class UnhandledWidgetsPresenter extends MvpPresenter<VolumeChartView, Object, Object> {

    public DateRangeFilter dateRangeFilter;
    public List widgets;

    public UnhandledWidgetsPresenter() {
        // After this constructor widgets is an empty list, never null.
        widgets = new ArrayList<WidgetDefinition>();
    }

    public UnhandledWidgetsPresenter(List<WidgetDefinition> widgets) {
        // Stores the caller's list itself, so later changes by either side are shared.
        this.widgets = widgets;
    }

    /**
     * Attaches the unsupported-widgets page; it shows the feedback tip until that was seen.
     */
    public void attachWidgetView(CalvoDexFragment fragment) {
        // When the interactor is not a FeedbackTipStore, the fragment's tip state is left as it
        // was.
        Object interactor = getInteractorInput();
        if (interactor instanceof FeedbackTipStore) {
            fragment.setTipEnabled(((FeedbackTipStore) interactor).shouldShowFeedbackTip());
        }
    }
}
