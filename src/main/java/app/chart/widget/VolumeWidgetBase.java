/*
 * Base presenter for volume widgets. applyDateRange submits a request built by the subclass
 * factory and sets registered. Later calls are then ignored until registered is cleared, as
 * onRequestFailure does before it reports the error to the view. updateWidget only records an
 * analytics event describing the widget, its parent and, for dashboards, the dashboard's date
 * range. The view is reached through getPresenter and may be absent.
 */
package app.chart.widget;

import android.util.Log;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.volume.VolumeDataRequest;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;
import com.obmebex.mobile.widgets.entity.WidgetParentDataContext;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.dates.range.DateRangeFilter;

import chart.widget.DateRangeReceiverPresenter;
import chart.widget.WidgetInteractorInput;
import chart.widget.WidgetStateContract;

import java.util.ArrayList;

public abstract class VolumeWidgetBase<PRESENTER_INTERACTOR_OUTPUT extends WidgetStateContract>
        extends DateRangeReceiverPresenter<PRESENTER_INTERACTOR_OUTPUT> implements
        WidgetInteractorInput, RestfulResponseConsumer {

    /**
     * The most recent request built by applyDateRange; it is replaced on each submission.
     */
    public VolumeDataRequest volumeRequest;

    public abstract VolumeDataRequest createVolumeRequest();

    @Override
    public void updateWidget(WidgetDefinition widget) {
        AnalyticsTracker.initAnalytics();
        Properties prop = new Properties();
        prop.put("widgetId", widget.getId());
        prop.put("widgetName", widget.getName());
        prop.put("widgetType", widget.getType());
        AnalyticsTracker.addTabAndEntryPoint(prop);
        // Parent details are added only when the context has both a type and an id.
        WidgetParentDataContext context = widget.getParentDataContext();
        if (context != null && context.getParentType() != null && context.getParentId() != null) {
            prop.put("parentId", context.getParentId());
            prop.put("parentName", context.getParentName());
            prop.put("parentType", context.getParentType());
            prop.put("parentTemplate", context.getParentTemplate());
            if (context.getParentType().equals("dashboard")) {
                DateRangeFilter dateRangeFilter;
                // The dashboard's own cached range is reported, not this presenter's dateRange
                // field.
                dateRangeFilter = AppCache.getDataCache(context.getParentId()).config;
                // Stays last_7_days for any range type not listed below.
                String range = "last_7_days";
                switch (dateRangeFilter.type) {
                    case CUSTOM:
                        range = "custom";
                        break;
                    case TODAY:
                        range = "today";
                        break;
                    case THIS_WEEK:
                        range = "this_week";
                        break;
                    case THIS_MONTH:
                        range = "this_month";
                        break;
                    case THIS_QUARTER:
                        range = "this_quarter";
                        break;
                    case LAST_7_DAYS:
                        range = "last_7_days";
                        break;
                    case LAST_30_DAYS:
                        range = "last_30_days";
                        break;
                }
                prop.put("date_range_primary_input", range);
                ArrayList<String> dates = dateRangeFilter.getDisplayLabels();
                // From and to dates are sent only when the range yields exactly two display
                // labels.
                if(dates.size()==2){
                    prop.put("fromDate", dates.get(0));
                    prop.put("toDate", dates.get(1));
                }
            }
        }
        prop.put("label", "click-through");
        prop.put("source", "android");
        // These options turn one integration off and another on, for this event only.
        Options tag = new Options();
        tag.setIntegration("Iron.io", false);
        tag.setIntegration("Intercom", true);
        Analytics.with(AnalyticsTracker.context)
                .track("Widget Operation", prop, tag);
        // Flushing sends the queued events now rather than at the next scheduled upload.
        AnalyticsTracker.segmentAnalytics.flush();
    }

    @Override
    public void onRequestFailure(String type, Object data) {
        // Clearing registered lets the next applyDateRange submit a new request.
        registered = false;
        WidgetStateContract view = getPresenter();
        if (view != null) {
            view.onDataError(data, dateRange);
        }
        Log.e("MW", type + " failed " + data.toString());
    }

    @Override
    public void applyDateRange(DateRangeFilter dateRange) {
        // Calls made with no view, or while registered is set, return before dateRange is stored,
        // so that range is dropped.
        boolean validRegistration = getPresenter() != null && !registered;
        if (validRegistration) {
            this.dateRange = dateRange;
        } else {
            return;
        }
        if (getPresenter().hasInputs()) {
            volumeRequest = createVolumeRequest();
            WidgetDefinition widgetCopy = getPresenter().getWidgetDefinition();
            // The widget definition gets the new range before the request is initialized from it.
            widgetCopy.initDateRange(dateRange);
            volumeRequest.initMembers(widgetCopy);
            volumeRequest.submit();
            // registered is set right after submit, so any range arriving while this request runs
            // is ignored.
            registered = true;
            getPresenter().showLoading();
        } else {
            // With no inputs, nothing is submitted and registered stays false, so a later range
            // can try again.
            getPresenter().onDataError("no inputs defined", dateRange);
        }
    }

    @Override
    public void cancelRequest() {
    }
}
