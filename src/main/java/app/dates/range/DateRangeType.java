/*
 * Lists the date ranges a filter can take; LAST_7_DAYS is the default and ALL_TYPES holds every
 * value in declaration order.
 */
package app.dates.range;

public enum DateRangeType {
    INVALID,
    TODAY,
    THIS_WEEK,
    LAST_7_DAYS,
    LAST_14_DAYS,
    THIS_MONTH,
    LAST_30_DAYS,
    LAST_90_DAYS,
    THIS_QUARTER,
    CUSTOM;

    public static final DateRangeType DEFAULT_TYPE = DateRangeType.LAST_7_DAYS;
    public static final DateRangeType[] ALL_TYPES = DateRangeType.values();
}
