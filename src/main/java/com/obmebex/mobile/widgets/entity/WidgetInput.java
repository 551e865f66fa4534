/*
 * Represents one widget data source as Gson reads it, with a loosely typed id and a type string.
 * standardize turns the id into the string mId. getName then uses that string to resolve a display
 * name from AppCache by type and caches it. getInputType and getStatInputType map the raw type
 * onto the fixed constant set.
 */
package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;

import app.sorting.NamedItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.categories.AppCache;

public class WidgetInput {

    @Expose
    private Object id;
    @Expose
    private String inputType;

    private String mId;
    private String mName;

    public String getId() {
        return mId;
    }

    /**
     * Get the widget input type.
     *
     * @return The widget input type
     */
    @WidgetInputType
    public String getInputType() {
        // Any type other than the four listed, including "broadcast" itself or an unknown string,
        // yields BROADCAST.
        switch (inputType) {
            case SOCIAL:
                return SOCIAL;
            case RSS:
                return RSS;
            case NEWS:
                return NEWS;
            case TAGS:
                return TAGS;
            default:
                return BROADCAST;
        }
    }

    /**
     * Get the name of the widget input.
     * Loads from local lookup of names from IDs unless already set.
     *
     * @return The name of the widget input
     */
    public String getName() {
        if (mName != null) return mName;

        NamedItem item;
        // Tags are looked up by id with mId also passed as the name, RSS feeds by feed id, and
        // every other type as a search.
        switch (inputType) {
            case TAGS:
                item = AppCache.getTagByIdOrName(mId, mId);
                break;
            case RSS:
                item = AppCache.getRssFeedById(mId);
                break;
            default:
                item = AppCache.getSearchById(mId);
                break;
        }
        // A failed lookup leaves mName null, so the next call tries the lookup again.
        if (item != null) {
            mName = item.getName();
        }
        return mName;
    }

    public String getStatInputType() {
        switch (inputType) {
            case RSS:
                return "rssFeed";
            default:
                return getInputType();
        }
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface WidgetInputType {}

    public static final String BROADCAST = "broadcast";
    public static final String SOCIAL = "social";
    public static final String NEWS = "news";
    public static final String RSS = "rss";
    public static final String TAGS = "tags";

    public void setId(Object id) {
        this.id = id;
        // Gson reads a JSON number in an Object field as a Double, so 42 arrives as 42.0 and
        // becomes "42", while 12.7 is truncated to "12". Other types leave mId unchanged.
        if (id instanceof String) {
            mId = (String) id;
        } else if (id instanceof Integer) {
            mId = Integer.toString((Integer) id);
        } else if (id instanceof Double) {
            mId = Integer.toString(((Double) id).intValue());
        }
    }

    /**
     * Set the widget input type.
     *
     * @param inputType The widget input type
     */
    public void setInputType(@WidgetInputType String inputType) {
        this.inputType = inputType;
    }

    public void setName(String name) { mName = name; }

    /**
     * This must run after deserialization and before getId or getName, because Gson fills only id
     * and never mId.
     */
    public void standardize() {
        setId(id);
    }
}
