/*
 * Bundles share extras as string pairs with a date range filter that starts at the default range
 * type.
 */
package share;

import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;

import java.util.Map;

public class ShareConfig {
    public Map<String, String> extras;
    public DateRangeFilter config = new DateRangeFilter(DateRangeType.DEFAULT_TYPE);
}
