/*
 * Holds the state of one explore search: category, news, social and broadcast sources, keywords,
 * languages, date range and end time. It turns that state into the JSON request body.
 * createFromCurrent seeds the sources from the defaults in AppCache.listPool, the set* methods
 * update them from UI selections, and applySearchPills fills the keywords. buildJson keeps a
 * source only if its is*Enabled check and the optional callback both allow it, then adds language
 * filters, keywords, date bounds and the device time zone. infoType must be set before any
 * category-aware call, because is*Enabled reads it whenever ignoreCategory is false.
 */
package app.explore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.model.SearchPill;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.widgets.entity.WidgetFilter;

import app.categories.AppCache;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.dates.DateRangeCalculator;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchPill;
import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.DocStreamCallback;
import app.explore2.StateHolder;
import explore.ExploreSourceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ExploreQuery {
    /**
     * Its category string ("all", "news", "social" or "broadcast") decides which sources the
     * is*Enabled checks accept.
     */
    public ExploreInfoType infoType;
    public ExploreNewsSource newsSource;
    public MediaTypeFilter socialSource;
    public ExploreSocialBroadcastSource broadcastSource;
    public List<String> keywords = new ArrayList<>();
    /**
     * Epoch millis used for "dateEnd". Zero means unset: buildJson then stores the current time
     * here and keeps reusing it until updateEndTime runs.
     */
    public long endTime;
    public WidgetFilter languageFilter;
    public DateRangeFilter dateRange = new DateRangeFilter(DateRangeType.DEFAULT_TYPE);

    /**
     * If AppCache.listPool is null, every source stays null, so hasAnySource is false and
     * buildJson would throw until a source is set.
     */
    public static ExploreQuery createFromCurrent() {
        ExploreQuery filter = new ExploreQuery();
        ExploreSourceCache list = AppCache.listPool;
        if (list != null) {
            filter.newsSource = ExploreSourceCache.defaultNewsSource(list.getNewsSources());
        }
        if (list != null) {
            filter.socialSource = ExploreSourceCache.defaultMediaTypeFilter((List) list.socialSources);
        }
        if (list != null) {
            List broadcastSources = (List) list.broadcastSources;
            // A broadcast default is taken only from a non-empty cached list. News and social
            // defaults are taken from whatever list the cache holds.
            if (broadcastSources != null && !broadcastSources.isEmpty()) {
                filter.broadcastSource = ExploreSourceCache.defaultBroadcastSource((List) list.broadcastSources);
            }
        }
        return filter;
    }

    /**
     * When ignoreCategory is true, infoType is never read, but a broadcast source must still be
     * present. isNewsEnabled and isSocialEnabled follow the same pattern.
     */
    public boolean isBroadcastEnabled(boolean ignoreCategory) {
        return (ignoreCategory ||
                (infoType.category.equals("all") ||
                        infoType.category.equals("broadcast")))
                && broadcastSource != null;
    }

    public List<String> getLanguages() {
        // With no filter, this returns a fresh empty list; otherwise it returns the filter's own
        // list.
        return languageFilter == null ? new ArrayList<>() : languageFilter.getValue();
    }

    public boolean hasAnySource() {
        return newsSource != null || socialSource != null || broadcastSource != null;
    }

    /**
     * True only when social is the effective only source and the single selected media type is a
     * YouTube one. A YouTube match plus size <= 1 means the list holds exactly that type. For
     * example, category "all" with no news or broadcast source and mediaTypes holding one YouTube
     * type gives true; adding a second type gives false.
     */
    public boolean isSingleSocialMedia() {
        if ((newsSource != null || broadcastSource != null) &&
                !"social".equals(infoType.category)) {
            return false;
        }
        if (socialSource == null || !isSocialEnabled(false)) {
            return false;
        }
        String youTubeMediaType = socialSource.findFirstMatch(MediaType.YOUTUBE_MEDIA_TYPES);
        if (youTubeMediaType == null) {
            return false;
        }
        return socialSource.mediaTypes != null && socialSource.mediaTypes.size() <= 1;
    }

    public boolean isNewsEnabled(boolean ignoreCategory) {
        return (ignoreCategory ||
                (infoType.category.equals("all") ||
                        infoType.category.equals("news"))) && newsSource != null;
    }

    /** Uses the end of a custom range once it has passed, otherwise the current time. */
    public void updateEndTime() {
        // A null dateRange leaves endTime as it was. A custom range that ends in the future is
        // clamped to now, just like the preset types.
        if (dateRange == null) {
            return;
        }
        if (dateRange.type == DateRangeType.CUSTOM
                && dateRange.endMillis < System.currentTimeMillis()) {
            endTime = dateRange.endMillis;
        } else {
            endTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the highest orderIndex, or -1 for a null or empty list. Pills with orderIndex 2, 0
     * and 5 return 5. A null list leaves keywords untouched, while an empty list clears them.
     */
    public int applySearchPills(List<ExploreSearchPill> searchPills) {
        int maxIndex = -1;
        if (searchPills != null) {
            keywords.clear();
            ArrayList<SearchPill> list = new ArrayList<>();
            for (ExploreSearchPill searchPill : searchPills) {
                list.add(new SearchPill(searchPill.phrase, searchPill.orderIndex));
                if (searchPill.orderIndex > maxIndex) {
                    maxIndex = searchPill.orderIndex;
                }
            }
            // Keywords are rebuilt in the order SearchPill.sortAndAddStrings produces, not in the
            // order of the input list.
            SearchPill.sortAndAddStrings(list, keywords);
        }
        return maxIndex;
    }

    public void setLanguageFilters(List<ExploreSearchLanguage> selectedLanguages) {
        List<String> langs = new ArrayList<>();
        for (ExploreSearchLanguage lang : selectedLanguages) {
            langs.add(lang.language);
        }
        setLanguageValues(langs);
    }

    public void setLanguageValues(List<String> langs) {
        // Each call replaces the whole filter. An empty selection gives a filter with an empty
        // list, which buildJson skips when it writes "language".
        languageFilter = new WidgetFilter();
        languageFilter.setValue(langs);
    }

    public boolean isSocialEnabled(boolean ignoreCategory) {
        return (ignoreCategory ||
                (infoType.category.equals("all") ||
                        infoType.category.equals("social")))
                && socialSource != null;
    }

    public JsonObject buildJson(boolean ignoreCategory, boolean isBroadcastSearch, DocStreamCallback callback, boolean showAllSocialMediaTypes) throws IllegalArgumentException {
        // This check comes first, so an empty query fails before any source is looked at.
        if (keywords == null || keywords.isEmpty()) {
            throw new IllegalArgumentException("no keywords");
        }
        JsonArray allKeywords = new JsonArray();
        for (String keyword : keywords) {
            allKeywords.add(keyword);
        }
        JsonObject apiFilters = new JsonObject();
        boolean includeGlobalFilters = true;
        boolean includeNews = true;
        boolean includeSocial = true;
        boolean includeBroadcast = true;
        if (callback != null) {
            // Ordinal 1 keeps only news, 2 only social and 3 only broadcast. A null callback,
            // ordinal 0 or any other ordinal keeps all three. Reordering the DocStreamCallback
            // constants therefore changes which source is kept.
            switch (callback.ordinal()) {
                case 1:
                    // news only
                    includeSocial = false;
                    includeBroadcast = false;
                    break;
                case 2:
                    // social only
                    includeNews = false;
                    includeBroadcast = false;
                    break;
                case 3:
                    // broadcast only
                    includeNews = false;
                    includeSocial = false;
                    break;
            }
        }
        if (includeNews && isNewsEnabled(ignoreCategory)) {
            apiFilters.add("news", newsSource.toFilterJson());
            // A custom news source turns off the "filters" object for the whole request, even when
            // social or broadcast sources are also included.
            includeGlobalFilters = !newsSource.isCustom();
        }
        if (includeSocial && isSocialEnabled(ignoreCategory)) {
            apiFilters.add("social", socialSource.toExposedJson(showAllSocialMediaTypes));
        }

        if (includeBroadcast && isBroadcastEnabled(ignoreCategory)) {
            // A category-restricted, non-broadcast search sends the broadcast doc filter. Ignoring
            // the category or running a broadcast search sends the media-type filter instead.
            if (!ignoreCategory && !isBroadcastSearch) {
                apiFilters.add("broadcast", ExploreSocialBroadcastSource.toBroadcastDocFilterJson(broadcastSource));
            } else {
                apiFilters.add("broadcast", ExploreSocialBroadcastSource.toBroadcastMediaTypeFilterJson(broadcastSource));
            }
        }

        // Reached when no source passes both its callback gate and its enabled check. The callback
        // name is added to the message for diagnosis.
        if (apiFilters.size() == 0) {
            throw new IllegalArgumentException("toJson failed: no source;" + (
                    callback == null ? "" : callback.toString()));
        }
        if (includeGlobalFilters) {
            JsonObject filters = new JsonObject();
            if (languageFilter != null) {
                if (!languageFilter.getValue().isEmpty()) {
                    JsonArray langs = new JsonArray();
                    for (String lang : languageFilter.getValue()) {
                        langs.add(lang);
                    }
                    filters.add("language", langs);
                }
            }
            // "filters" is added even when it is empty, for example when there is no language
            // filter or its list is empty.
            apiFilters.add("filters", filters);
        }
        apiFilters.add("allKeywords", allKeywords);

        // add the dateRangeFilter
        String fromDate;
        // A custom range uses its stored start. Preset types compute the start back from the
        // current date through DateRangeCalculator.
        if (dateRange.type == DateRangeType.CUSTOM) {
            fromDate = DateRangeCalculator.formatDate(new Date(dateRange.startMillis));
        } else {
            Date startDate = DateRangeCalculator.calculateStart(new Date(), dateRange.type);
            fromDate = DateRangeCalculator.formatDate(startDate);
        }

        String toDate;
        if (endTime == 0) {
            // Writing to the field makes repeated builds share the same end time.
            endTime = System.currentTimeMillis();
        }
        toDate = DateRangeCalculator.formatEndDate(new Date(endTime));

        apiFilters.addProperty("dateStart", fromDate);
        apiFilters.addProperty("dateEnd", toDate);

        // use the device time zone
        apiFilters.addProperty("timeZoneOverride", TimeZone.getDefault().getID());

        return apiFilters;
    }

    public String toJsonString(boolean ignoreCategory, boolean isBroadcastSearch, boolean showAllSocialMediaTypes) throws IllegalArgumentException {
        if (keywords == null || keywords.isEmpty()) {
            throw new IllegalArgumentException("no keywords");
        }
        // Passes a null callback, so every source that passes its enabled check is included.
        return buildJson(ignoreCategory, isBroadcastSearch, null, showAllSocialMediaTypes).toString();
    }

    public void setBroadcastSource(BroadcastSelection broadcastSelection) {
        if (broadcastSelection == null) {
            return;
        }
        // picks the first cached broadcast source whose audio/video types match the selection
        ExploreSourceCache sourceCache = AppCache.listPool;
        if (sourceCache == null) {
            return;
        }
        // Cleared only after both guards pass. It stays null when neither tv nor radio is selected
        // or when no cached source matches.
        broadcastSource = null;
        if (broadcastSelection.tv || broadcastSelection.radio) {
            List broadcastSources = (List) sourceCache.broadcastSources;
            if (broadcastSources != null) {
                for (ExploreSocialBroadcastSource source : (List<ExploreSocialBroadcastSource>) broadcastSources) {
                    // Both flags must match exactly. With radio=true and tv=false, a source
                    // qualifies only if its types contain "au" and do not contain "vi"; the first
                    // such source in cache order wins.
                    boolean audioMatched = broadcastSelection.radio == source.getTypes()
                            .contains("au");
                    if (!audioMatched) {
                        continue;
                    }
                    boolean videoMatched = broadcastSelection.tv == source.getTypes()
                            .contains("vi");
                    if (videoMatched) {
                        broadcastSource = source;
                        break;
                    }
                }
            }
        }
    }

    public void setNewsSource(StateHolder stateSourceHolder) {
        if (newsSource == null) {
            // count becomes the source id and enabled becomes the custom flag. stateSourceHolder
            // must not be null.
            newsSource = new ExploreNewsSource(stateSourceHolder.count, stateSourceHolder.enabled);
        } else {
            newsSource.setCustom(stateSourceHolder.enabled);
            newsSource.setId(stateSourceHolder.count);
        }
    }

    public void setSocialSource(CommaList stateSourceHolder) {
        if (stateSourceHolder == null) {
            return;
        }
        List<String> mediaTypes = new ArrayList<>();
        String[] sourceArray = stateSourceHolder.getParts();
        if (sourceArray != null && sourceArray.length > 0) {
            // Null or empty parts produce an empty media-type list rather than leaving the old one
            // in place.
            mediaTypes.addAll(Arrays.asList(sourceArray));
        }
        if (socialSource == null) {
            socialSource = new MediaTypeFilter();
        }
        // Going through setMediaTypes discards the cached lookup, so containsMediaType sees the
        // new list.
        socialSource.setMediaTypes(mediaTypes);
    }
}
