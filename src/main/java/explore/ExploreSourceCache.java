/*
 * Holds three source lists that other code assigns directly to the public fields. hasSources,
 * isEmpty, hasError and isValid all turn on one test: whether any list has an entry. The static
 * helpers need no instance. The default methods pick an initial selection from a list. newsSource,
 * socialSource and broadcastSource turn a query's selection into a TaggedValue of names and ids,
 * using the cache for name lookups and social matches.
 */
package explore;

import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.TaggedValue;
import app.explore.ExploreQuery;
import app.explore.MediaTypeFilter;

/**
 * The explore source selections of the company (GET explore/v1/sourceSelections), kept in
 * AppCache.listPool: news sources, social sources and broadcast sources (null when the company
 * has none). The static helpers pick defaults from these lists and describe the sources a query
 * uses as a pair of joined names (first) and joined ids (second).
 */
public class ExploreSourceCache {
    public List<ExploreNewsSource> newsSources;
    public List<ExploreSocialBroadcastSource> socialSources;
    public List<ExploreSocialBroadcastSource> broadcastSources;

    /**
     * kinds: how many source lists the owner keeps; the cache starts with none loaded.
     */
    public ExploreSourceCache(int kinds) {
    }

    public boolean hasSources() {
        // A list counts only when it is non-null and has an entry. Example: empty news, null
        // social and one broadcast source give true.
        return (newsSources != null && !newsSources.isEmpty())
                || (socialSources != null && !socialSources.isEmpty())
                || (broadcastSources != null && !broadcastSources.isEmpty());
    }

    public boolean isEmpty() {
        return !hasSources();
    }

    /**
     * True while no source list could be loaded.
     */
    public boolean hasError() {
        return isEmpty();
    }

    /**
     * A fetch may be retried while the sources are still missing.
     */
    public boolean isValid() {
        return isEmpty();
    }

    public List<ExploreNewsSource> getNewsSources() {
        return newsSources;
    }

    /**
     * The source list the filters screen is built on (the news sources).
     */
    public List<ExploreNewsSource> getSource() {
        return newsSources;
    }

    /**
     * The default news source, or the first one when none is marked default; null for no list.
     */
    public static ExploreNewsSource defaultNewsSource(List<ExploreNewsSource> sources) {
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        for (ExploreNewsSource source : sources) {
            // isDefault is a boxed Boolean, so the null check avoids unboxing a missing flag; the
            // first source marked true wins, and index 0 is the fallback.
            if (source.isDefault != null && source.isDefault) {
                // Unlike defaultBroadcastSource, this returns source.copy() rather than the list
                // element itself.
                return source.copy();
            }
        }
        return sources.get(0).copy();
    }

    /**
     * Every media type of the social sources, in list order without repeats; null for no list.
     */
    public static MediaTypeFilter defaultMediaTypeFilter(List<ExploreSocialBroadcastSource> sources) {
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        // Example: sources with types [A, B] and [B, C] give [A, B, C]. A source with null types
        // adds nothing, and if no source has types the filter holds an empty list.
        List<String> types = new ArrayList<>();
        for (ExploreSocialBroadcastSource source : sources) {
            if (source.getTypes() != null) {
                for (String type : source.getTypes()) {
                    if (!types.contains(type)) {
                        types.add(type);
                    }
                }
            }
        }
        MediaTypeFilter filter = new MediaTypeFilter();
        filter.setMediaTypes(types);
        return filter;
    }

    /**
     * The default broadcast source, or the first one; null for no list.
     */
    public static ExploreSocialBroadcastSource defaultBroadcastSource(List<ExploreSocialBroadcastSource> sources) {
        if (sources == null || sources.isEmpty()) {
            return null;
        }
        // Same choice rule as defaultNewsSource, but the element itself is returned.
        for (ExploreSocialBroadcastSource source : sources) {
            if (source.isDefault != null && source.isDefault) {
                return source;
            }
        }
        return sources.get(0);
    }

    /**
     * Name and id of the query's news source; the name comes from the cache when the query's
     * source has none. Null when the query has no news source.
     */
    public static TaggedValue newsSource(ExploreQuery query, ExploreSourceCache cache) {
        ExploreNewsSource source = query.newsSource;
        if (source == null || source.id == null) {
            return null;
        }
        // Starts with the query's own name and replaces it with the name of the first cached
        // source whose id equals it. With no match or no cache, the query's name, possibly null,
        // is kept.
        String name = source.selectionName;
        if (cache != null && cache.newsSources != null) {
            for (ExploreNewsSource cached : cache.newsSources) {
                if (source.id.equals(cached.id)) {
                    name = cached.selectionName;
                    break;
                }
            }
        }
        return new TaggedValue(name, String.valueOf(source.id), 2);
    }

    /**
     * Names and ids of the cached social sources that carry a media type of the query; null when
     * the query has no social filter or nothing matches.
     */
    public static TaggedValue socialSource(ExploreQuery query, ExploreSourceCache cache) {
        MediaTypeFilter filter = query.socialSource;
        if (filter == null || cache == null || cache.socialSources == null) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Walks the cache, not the query, and includes a cached source when any of its types is in
        // the filter. Example: filter {B} with cached sources one (A, B) and two (C) gives names
        // "one" with one's id. If both matched, the result would be "one,two" and the two ids,
        // joined by commas in list order.
        for (ExploreSocialBroadcastSource source : cache.socialSources) {
            boolean used = false;
            if (source.getTypes() != null) {
                for (String type : source.getTypes()) {
                    // The |= keeps scanning after a match; the flag ends true when any of the
                    // source's types is in the filter.
                    used |= filter.containsMediaType(type);
                }
            }
            if (used) {
                // A comma goes before every entry but the first, in both buffers, so names and ids
                // stay aligned position by position.
                if (names.length() > 0) {
                    names.append(',');
                    ids.append(',');
                }
                names.append(source.selectionName);
                ids.append(source.id);
            }
        }
        return names.length() == 0 ? null : new TaggedValue(names.toString(), ids.toString(), 2);
    }

    /**
     * Name and id of the query's broadcast source; null when it has none.
     */
    public static TaggedValue broadcastSource(ExploreQuery query) {
        // Unlike newsSource, this uses the query's own name without any cache lookup.
        ExploreSocialBroadcastSource source = query.broadcastSource;
        if (source == null) {
            return null;
        }
        return new TaggedValue(source.selectionName, String.valueOf(source.id), 2);
    }
}
