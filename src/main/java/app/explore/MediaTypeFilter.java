/*
 * Holds the selected social media types. Only the Expose-annotated mediaTypes list is serialized
 * to JSON. containsMediaType builds a lookup map from the list on first use, and setMediaTypes
 * swaps the list and drops the map so it is rebuilt. Changing mediaTypes directly does not refresh
 * the map.
 */
package app.explore;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.enumerators.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaTypeFilter {
    @SerializedName("mediaTypes")
    @Expose
    public List<String> mediaTypes = new ArrayList<>();

    /**
     * A lazy cache of mediaTypes; null means it is rebuilt on the next containsMediaType call. It
     * is never serialized because it has no Expose annotation.
     */
    public Map<String, Boolean> mediaTypeLookup;

    /**
     * Returns the first candidate, in argument order, that this filter contains, or null if none
     * match.
     */
    public String findFirstMatch(List<String> mediaTypes) {
        for (String mediaType : mediaTypes) {
            if (containsMediaType(mediaType)) {
                return mediaType;
            }
        }
        return null;
    }

    public boolean containsMediaType(String mediaType) {
        if (mediaTypeLookup == null) {
            mediaTypeLookup = new HashMap<>();
            for (String mt : this.mediaTypes) {
                mediaTypeLookup.put(mt, Boolean.TRUE);
            }
        }
        return mediaTypeLookup.containsKey(mediaType);
    }

    public void setMediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes;
        this.mediaTypeLookup = null;
    }

    public JsonElement toExposedJson(boolean showAllSocialMediaTypes) {
        String youTubeMediaType = null;
        if (showAllSocialMediaTypes) {
            youTubeMediaType = findFirstMatch(MediaType.YOUTUBE_MEDIA_TYPES);
            // Only the first matching YouTube type is removed for serialization. It is re-appended
            // at the end afterwards, so the list order can change while the lookup map stays
            // valid.
            if (youTubeMediaType != null) {
                mediaTypes.remove(youTubeMediaType);
            }
        }

        JsonElement json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJsonTree(this);

        if (youTubeMediaType != null) {
            mediaTypes.add(youTubeMediaType);
        }
        return json;
    }
}
