/*
 * Mutable record of one saved explore search that converts to and from an ExploreQuery. applyQuery
 * copies a query's type, date range and channel selections in. applyTo writes them back out to a
 * query, and toQuery keeps its result cached in extras. applyQuery clears that cache, but fields
 * set directly do not, so after such a change toQuery returns the old query.
 */
package app.explore.search;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;

import app.deeplink.TaggedValue;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.explore.ExploreQuery;
import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

/**
 * A saved ad-hoc explore search, one row of the ExploreSearch table. createTime is both its key
 * and the time it was last run; pills and languages point at it. The three holders are stored
 * flattened into nullable columns.
 */
public class ExploreSearch {
    public long createTime;
    public String companyId;
    /** Info type category: all, news, social or broadcast. */
    public String type;
    /** DateRangeType ordinal. */
    public int dashboardDateRange;
    /**
     * Read back only for CUSTOM ranges; applyTo ignores these bounds for preset types.
     */
    public long startDateTime;
    public long endDateTime;
    public String sourceName;
    public String sourceId;
    /** News source: count is the source selection id, enabled the custom flag. */
    public StateHolder sourceSelection;
    /** Social media types. */
    public CommaList extraMediaTypes;
    public BroadcastSelection broadcast;
    /** The query last built by toQuery; not stored, and cleared whenever the search changes. */
    public ExploreQuery extras;

    /**
     * Leaves every field at its default: null type and sources, range ordinal 0, times 0.
     */
    public ExploreSearch() {
    }

    /**
     * sources holds the joined source names in first and the joined ids in second.
     */
    public ExploreSearch(int dashboardDateRange, long createTime, String type, String companyId, TaggedValue sources) {
        this.dashboardDateRange = dashboardDateRange;
        this.createTime = createTime;
        this.type = type;
        this.companyId = companyId;
        // With null sources the name and id stay null; otherwise first and second must be Strings
        // or the casts throw.
        if (sources != null) {
            this.sourceName = (String) sources.first;
            this.sourceId = (String) sources.second;
        }
    }

    /**
     * Copies the query's date range and channel selections into this search.
     */
    public void applyQuery(ExploreQuery query) {
        // Cleared first, so the next toQuery rebuilds the query from the new values.
        extras = null;
        // A null info type keeps the previous type, and a null date range keeps the previous range
        // and bounds, whereas the three channels are always overwritten.
        if (query.infoType != null) {
            type = query.infoType.category;
        }
        if (query.dateRange != null) {
            // Start and end are stored for every range type, although applyTo reads them back only
            // for CUSTOM.
            dashboardDateRange = query.dateRange.type.ordinal();
            startDateTime = query.dateRange.startMillis;
            endDateTime = query.dateRange.endMillis;
        }
        if (query.newsSource != null) {
            sourceSelection = new StateHolder();
            sourceSelection.count = query.newsSource.getId();
            sourceSelection.enabled = query.newsSource.isCustom();
        } else {
            sourceSelection = null;
        }
        // A missing social or broadcast source clears the stored one.
        extraMediaTypes = query.socialSource != null ? new CommaList(query.socialSource.mediaTypes) : null;
        broadcast = query.broadcastSource != null ? new BroadcastSelection(query.broadcastSource.getTypes()) : null;
    }

    /**
     * Writes this search's type, date range and channels into the query. A channel this search
     * does not have is cleared in the query.
     */
    public void applyTo(ExploreQuery query) {
        query.infoType = new ExploreInfoType(type);
        DateRangeType[] types = DateRangeType.values();
        // Ordinals outside the enum, such as -1 or one past the last constant, fall back to
        // DEFAULT_TYPE.
        DateRangeFilter range = new DateRangeFilter(dashboardDateRange >= 0 && dashboardDateRange < types.length ? types[dashboardDateRange] : DateRangeType.DEFAULT_TYPE);
        // Only CUSTOM takes the stored millis; preset ranges keep whatever the DateRangeFilter
        // constructor gave them.
        if (range.type == DateRangeType.CUSTOM) {
            range.startMillis = startDateTime;
            range.endMillis = endDateTime;
        }
        query.dateRange = range;
        if (sourceSelection != null) {
            query.setNewsSource(sourceSelection);
        } else {
            query.newsSource = null;
        }
        // Cleared first, so the query keeps no earlier social source whatever setSocialSource does
        // with a null list.
        query.socialSource = null;
        query.setSocialSource(extraMediaTypes);
        // The same clearing applies to the broadcast source before its setter runs.
        query.broadcastSource = null;
        query.setBroadcastSource(broadcast);
    }

    /**
     * A query that runs this search again; built once and kept until the search changes.
     */
    public ExploreQuery toQuery() {
        // The cached query is shared, so a caller that modifies it changes what later toQuery
        // calls return.
        if (extras == null) {
            ExploreQuery query = new ExploreQuery();
            applyTo(query);
            extras = query;
        }
        return extras;
    }
}
