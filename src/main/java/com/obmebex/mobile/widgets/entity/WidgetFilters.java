package com.obmebex.mobile.widgets.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Gson maps these from capitalized JSON keys. The request params built below use lowercase keys
 * instead.
 */
public class WidgetFilters {

    @SerializedName("Content")
    @Expose
    private WidgetFilter content;
    @SerializedName("Country")
    @Expose
    private WidgetFilter country;
    @SerializedName("Language")
    @Expose
    private WidgetFilter language;
    @SerializedName("Sentiment")
    @Expose
    private WidgetFilter sentiment;

    /**
     * Get the content filter.
     *
     * @return The content filter
     */
    public WidgetFilter getContent() {
        return content;
    }

    /**
     * Set the content filter.
     *
     * @param filter The content filter
     */
    public void setContent(WidgetFilter filter) { this.content = filter; }

    /**
     * Get the country filter.
     *
     * @return The country filter
     */
    public WidgetFilter getCountry() {
        return country;
    }

    /**
     * Set the country filter.
     *
     * @param filter The country filter
     */
    public void setCountry(WidgetFilter filter) { this.country = filter; }

    /**
     * Get the language filter.
     *
     * @return The language filter
     */
    public WidgetFilter getLanguage() {
        return language;
    }

    /**
     * Set the language filter.
     *
     * @param filter The language filter
     */
    public void setLanguage(WidgetFilter filter) { this.language = filter; }

    /**
     * Get the sentiment filter.
     *
     * @return The sentiment filter
     */
    public WidgetFilter getSentiment() {
        return sentiment;
    }

    /**
     * Set the sentiment filter.
     *
     * @param filter The sentiment filter
     */
    public void setSentiment(WidgetFilter filter) { this.sentiment = filter; }

    /**
     * WidgetDefinition.standardize calls this. It changes no state.
     */
    public void standardize() { }

    /**
     * Get the widget filters as a map, where each key is a string of the widget filter name and
     * each value is a list of the widget filter values.
     *
     * Note: This does not contain date filters, see WidgetDefinition.
     *
     * @return Map of valid filters keyed on their name, with their values as lists
     */
    public HashMap<String, List<String>> getFilterParamsArrays() {
        return toParamsArrays();
    }

    /**
     * Null or invalid filters are left out, so the map may be empty. HashMap keeps no insertion
     * order. Keys are lowercase, unlike the JSON names.
     */
    private HashMap<String, List<String>> toParamsArrays() {
        HashMap<String, List<String>> filters = new HashMap<>();
       if (content != null && content.isValid()) filters.put("content", content.getValue());
       if (sentiment != null && sentiment.isValid()) filters.put("sentiment", sentiment.getValue());
       if (country != null && country.isValid()) filters.put("country", country.getValue());
       if (language != null && language.isValid()) filters.put("language", language.getValue());
       return filters;
    }
}
