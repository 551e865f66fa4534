package com.obmebex.mobile.widgets.entity;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.R;

import java.util.Date;

import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.gui.DateHelper;

public class WidgetDefinition {

    @Expose
    private int displayOrder;
    @Expose
    private WidgetFilters filters;
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private WidgetSettings settings;
    @Expose
    private String title;
    @Expose
    private String type;

    /**
     * initDateRange fills these two fields. They stay null until it runs.
     */
    private String mDateEnd;
    private String mDateStart;
    private String mTypeForUi;
    private WidgetParentDataContext mParentDataContext;

    /**
     * Get the display order of the widget.
     *
     * @return The display order of the widget
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Set the display order of the widget.
     *
     * @param displayOrder The display order of the widget
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Get the filters for the widget.
     *
     * @return the filters
     */
    public WidgetFilters getFilters() {
        return filters;
    }

    /**
     * Set the filters for the widget.
     *
     * @param filters The filters for the widget
     */
    public void setFilters(WidgetFilters filters) {
        this.filters = filters;
    }

    /**
     * Get the widget ID.
     *
     * @return The widget ID
     */
    public String getId() {
        return id;
    }

    /**
     * Set widget ID.
     *
     * @param id The widget ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the widget name.
     *
     * @return The widget name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the widget name.
     *
     * @param name The widget name
     */
    public void setName(String name) {
        this.name = name;
    }

    public WidgetParentDataContext getParentDataContext() {
        return mParentDataContext;
    }

    public void setParentDataContext(WidgetParentDataContext parentDataContext) {
        mParentDataContext = parentDataContext;
    }

    /**
     * Get the widget settings.
     *
     * @return The widget settings
     */
    public WidgetSettings getSettings() {
        return settings;
    }

    /**
     * Set the widget settings.
     *
     * @param settings The widget settings
     */
    public void setSettings(WidgetSettings settings) {
        this.settings = settings;
    }

    /**
     * Get the widget title.
     *
     * @return The widget title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the widget title.
     *
     * @param title The widget title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the widget type.
     *
     * @return The widget type
     */
    public String getType() {
        return type;
    }

    /**
     * Set the widget type.
     *
     * @param type The widget type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The first non-null label is cached. Later calls ignore a changed type or a different
     * context. An unknown type yields null, so the lookup runs again on every call.
     */
    public String getTypeForUi(Context context) {
        if (mTypeForUi != null) return mTypeForUi;
        // A null type or context returns null and caches nothing.
        if (type == null || context == null) return null;
        if (type.equals("ave-widget")) {
            mTypeForUi = context.getString(R.string.ave_caps);
        } else if (type.equals("search-list-widget")) {
            mTypeForUi = context.getString(R.string.content_stream);
        } else if (type.equals("google-analytics-widget")) {
            mTypeForUi = context.getString(R.string.google_analytics);
        } else if (type.equals("worldclickheat-widget")) {
            mTypeForUi = context.getString(R.string.heat_map);
        } else if (type.equals("image-widget")) {
            mTypeForUi = context.getString(R.string.image);
        } else if (type.equals("social-reach-widget")) {
            mTypeForUi = context.getString(R.string.social_reach);
        } else if (type.equals("social-reach-vs-media-exposure-widget")) {
            mTypeForUi = context.getString(R.string.social_reach_vs_volume);
        } else if (type.equals("text-widget")) {
            mTypeForUi = context.getString(R.string.text);
        } else if (type.equals("top-lang-widget")) {
            mTypeForUi = context.getString(R.string.top_languages);
        } else if (type.equals("top-posters-by-reach-widget")) {
            mTypeForUi = context.getString(R.string.top_posters_by_reach);
        } else if (type.equals("top-posts-by-reach-widget")) {
            mTypeForUi = context.getString(R.string.top_social_posts);
        } else if (type.equals("media-exposure-highlights-widget")) {
            mTypeForUi = context.getString(R.string.total_media_exposure);
        } else if (type.equals("momentum-widget")) {
            mTypeForUi = context.getString(R.string.topic_momentum);
        }
        return mTypeForUi;
    }

    public String getDateEnd() {
        return mDateEnd;
    }

    public String getDateStart() {
        return mDateStart;
    }


    /**
     * range must be non-null. A CUSTOM range formats its stored millis as given. Any other type is
     * derived from the current time.
     */
    public void initDateRange(DateRangeFilter range) {
        if (range.type == DateRangeType.CUSTOM) {
            mDateStart = DateHelper.formatIsoOffset(new Date(range.startMillis));
            mDateEnd = DateHelper.formatIsoOffset(new Date(range.endMillis));
        } else {
            // Because new Date() is read here, calling this again later can shift both ends of the
            // range.
            setDateRangeFromEndDate(new Date(), range.type);
        }
    }

    private void setDateRangeFromEndDate(Date endDate, DateRangeType type) {
        // Both ends come from the same endDate instant, so they agree on the reference day.
        mDateEnd = DateHelper.formatEndOfDay(endDate);
        mDateStart = DateHelper.formatStartOfDayInZone(endDate, type);
    }

    /**
     * Standardize the widget definition values.
     */
    public void standardize() {
        // filters and settings must both be set, or this throws NullPointerException.
        filters.standardize();
        settings.standardize();
    }
}
