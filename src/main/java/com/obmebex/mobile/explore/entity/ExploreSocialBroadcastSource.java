/*
 * Source with media types and an icon URL on top of ExploreSource. Its static helpers build two
 * separate filter pieces: one holding only the selection id, and one serialized by MediaTypeFilter
 * from the media types.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.explore.MediaTypeFilter;

public class ExploreSocialBroadcastSource extends ExploreSource {
    @Expose
    @SerializedName("mediaTypes")
    public List<String> types;

    @Expose
    @SerializedName("icon")
    private String iconUrl;

    /**
     * Unlike the news filter, no custom flag is written. getId unboxes the id, so the id must be
     * non-null here.
     */
    public static JsonObject toBroadcastDocFilterJson(final ExploreSocialBroadcastSource socialSource) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sourceSelectionId", socialSource.getId());

        return jsonObject;
    }

    /**
     * Serialization is left to MediaTypeFilter.toExposedJson, called with false.
     */
    public static JsonElement toBroadcastMediaTypeFilterJson(final ExploreSocialBroadcastSource socialSource) {
        final MediaTypeFilter mediaTypeFilter = new MediaTypeFilter();
        mediaTypeFilter.setMediaTypes(socialSource.getTypes());

        return mediaTypeFilter.toExposedJson(false);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTypes(final List<String> types) {
        this.types = types;
    }
}
