/*
 * Static helpers that turn a preset range type into its start day and format range bounds as
 * strings. calculateStart copies the date into a Calendar, moves it back by an amount that depends
 * on the type, then trims it to midnight. formatDay and formatEndDate give the first and last
 * second of a day in the shared request format. Both SimpleDateFormat instances are shared and
 * used only while holding a lock on the formatter itself.
 */
package app.dates;

import app.dates.range.DateRangeType;
import app.gui.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Start dates of the preset date ranges and the date formats used for range labels and requests.
 * Every range runs from its start day up to today; the start is the beginning of that day.
 */
public class DateRangeCalculator {

    /** Shared formatter for range bounds, e.g. "2024-03-05T00:00:00". */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /** Display format of a single picked day, e.g. "Mar 5, 2024". */
    private static final SimpleDateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    /** Moves the calendar to the first day of its week (midnight) and returns that time. */
    public static long startOfWeek(Calendar calendar) {
        // Changes the passed calendar in place; calculateStart relies on that and ignores the
        // returned value. The check compares with the current time, not with the calendar's
        // original date.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        trimToMidnight(calendar);
        return calendar.getTimeInMillis();
    }

    /** The date the given number of days before date, at the same time of day. */
    public static Date daysAgo(Date date, int days) {
        return DateHelper.minusDays(date, days);
    }

    /** Start (midnight) of the range of the given type that ends on date's day. */
    public static Date calculateStart(Date date, DateRangeType type) {
        // Calendar.getInstance uses the default time zone and locale, so the first day of the week
        // follows the device locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (type) {
            case THIS_WEEK:
                startOfWeek(calendar);
                break;
            // Ranges include today, so N days go back N-1; for example, LAST_7_DAYS ending on the
            // 10th starts on the 4th.
            case LAST_7_DAYS:
                calendar.add(Calendar.DATE, -6);
                break;
            case LAST_14_DAYS:
                calendar.add(Calendar.DATE, -13);
                break;
            case THIS_MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case LAST_30_DAYS:
                calendar.add(Calendar.DATE, -29);
                break;
            case LAST_90_DAYS:
                calendar.add(Calendar.DATE, -89);
                break;
            case THIS_QUARTER:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Integer division maps month indexes 0-2 to 0, 3-5 to 3 and so on; for example,
                // August (7) gives July (6). Setting day 1 first keeps a day such as 31 from
                // rolling over into the next month when the target month is shorter.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
                break;
            default:
                // TODAY, CUSTOM and INVALID start today
                break;
        }
        // Every case ends at the start of its day, including the ones that leave the date alone.
        trimToMidnight(calendar);
        return calendar.getTime();
    }

    /** The start of date's day. */
    public static String formatDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        trimToMidnight(calendar);
        return formatDate(calendar.getTime());
    }

    public static String formatDate(Date date) {
        // Locks the shared formatter, because SimpleDateFormat keeps mutable state while it
        // formats.
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /** The last second of date's day. */
    public static String formatEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, a day D gives D at 23:59:59 in the request format.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so the end bound falls one second before the next midnight, not
        // on its last millisecond.
        calendar.set(Calendar.MILLISECOND, 0);
        return formatDate(calendar.getTime());
    }

    public static String format(Date date) {
        // Same locking rule as formatDate, applied to the display formatter.
        synchronized (displayFormat) {
            return displayFormat.format(date);
        }
    }

    private static void trimToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
