/*
 * News variant of ExploreSource that can build an id-to-custom lookup from a list of sources,
 * clone itself, and turn itself into a filter JSON object carrying its selection id and custom
 * flag.
 */
package com.obmebex.mobile.explore.entity;

import android.util.ArrayMap;

import com.google.gson.JsonObject;

import java.util.List;

public class ExploreNewsSource extends ExploreSource {

    public ExploreNewsSource(String name, int sourceId, boolean isCustom, boolean isDefaultSelection) {
        super(name, sourceId, isCustom, isDefaultSelection);
    }

    /**
     * Leaves the name null and the default flag false, neither of which toFilterJson reads.
     */
    public ExploreNewsSource(int sourceId, boolean isCustom) {
        super(null, sourceId, isCustom, false);
    }

    /**
     * Only custom sources get an entry, and it is always true, so a missing key means not custom.
     * A null list gives an empty map, and a repeated id just writes true again.
     */
    public static ArrayMap<Integer, Boolean> getIdToCustomMap(final List<ExploreNewsSource> exploreNewsSources) {

        final ArrayMap<Integer, Boolean> idToCustomMap = new ArrayMap<Integer, Boolean>();
        if (exploreNewsSources != null) {
            for (final ExploreNewsSource newsSource : exploreNewsSources) {
                if (newsSource.isCustom()) {
                    idToCustomMap.put(newsSource.getId(), true);
                }
            }
        }

        return idToCustomMap;
    }

    public ExploreNewsSource copy() {
        return new ExploreNewsSource(this.selectionName, this.id, this.custom, this.isDefault);
    }

    /**
     * The keys match the Gson names of the id and custom fields in ExploreSource.
     */
    public JsonObject toFilterJson() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sourceSelectionId", this.id);
        jsonObject.addProperty("custom", this.custom);

        return jsonObject;
    }

}
