/*
 * Shared date formatting and parsing helpers built on static SimpleDateFormat instances. Most
 * methods set a formatter's time zone just before use, because the instances are reused across
 * calls and keep whatever zone was set last. Parsers fall back to the current time or 0 instead of
 * throwing. Display helpers choose between clock time, month-day, full date or a short
 * elapsed-time label, with unit suffixes read from app string resources.
 */
package app.gui;

import android.text.format.DateUtils;

import com.obmebex.mobile.R;

import app.categories.AppApplication;
import app.dates.DateRangeCalculator;
import app.dates.range.DateRangeType;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    static {
        new SimpleDateFormat("EEEE, MMM d, yyyy");
        new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    }

    public static final SimpleDateFormat monthDayYear = new SimpleDateFormat("MMM d, yyyy");

    public static final SimpleDateFormat monthDay = new SimpleDateFormat("MMM d");

    /**
     * Parses strings that carry their own zone name via the z field.
     */
    public static final SimpleDateFormat dayNameDateTime = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss z");

    public static final SimpleDateFormat monthDayTime = new SimpleDateFormat("MMM d, h:mma");

    public static final SimpleDateFormat fullDateTime = new SimpleDateFormat("MMM d, yyyy, h:mma");

    public static final SimpleDateFormat numericDate = new SimpleDateFormat("M/d/yyyy");

    public static final SimpleDateFormat amPm = new SimpleDateFormat("a");

    /**
     * The trailing Z field is a numeric offset such as -0000, which parseUtcMillis relies on.
     */
    public static final SimpleDateFormat isoWithOffset = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat isoOffsetNoMillis  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    public static final SimpleDateFormat isoUtc  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Pinned to Locale.US so digits and separators in the output stay ASCII regardless of the
     * device locale.
     */
    public static final SimpleDateFormat isoUtcUs  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    public static final DateFormatSymbols dateSymbols = new DateFormatSymbols(Locale.getDefault());

    /**
     * The average Gregorian year of 365.2425 days in milliseconds: 365.2425 × 86,400,000 =
     * 31,556,952,000.
     */
    public static long oneYearMillis = 31556952000L;
    public static long zeroMillis = 0L;

    public static final SimpleDateFormat timeAmPm = new SimpleDateFormat("h:mm a");

    public static final SimpleDateFormat timeAmPmCompact = new SimpleDateFormat("h:mma");

    public static final SimpleDateFormat time12 = new SimpleDateFormat("h:mm");

    public static final SimpleDateFormat time24 = new SimpleDateFormat("HH:mm");


    /**
     * Tries three patterns in turn (UTC with millis, day-name with zone, then offset without
     * millis) and returns the current time if none matches.
     */
    public static Date parseDate(String dateString) {
        Date date = new Date();
        try {
            // The 'Z' is a literal here, so the formatter's zone is set to UTC before parsing.
            isoUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = isoUtc.parse(dateString);
        } catch (ParseException e) {
            try {
                date = dayNameDateTime.parse(dateString);
            } catch (ParseException e2) {
                try {
                    isoOffsetNoMillis.setTimeZone(TimeZone.getDefault());
                    date = isoOffsetNoMillis.parse(dateString);
                } catch (ParseException e3) {
                    e3.printStackTrace();
                }

            }
        }
        return date;
    }

    /**
     * Yields local midnight of the given day; an unparseable string yields the current time.
     */
    public static Date parseDateOnly(String dateString){
        Date date = new Date();
        try {
            isoDate.setTimeZone(TimeZone.getDefault());
            date = isoDate.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date minusDays(Date date , int days){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar rolls across month and year boundaries, and a negative count moves forward in
        // time.
        calendar.add(Calendar.DAY_OF_MONTH, -days);

        return calendar.getTime();
    }

    public static boolean isSameYear(Date date)
    {
        return  isInCurrentYear(newCalendar(date.getTime()));
    }

    /**
     * Comparing ERA as well keeps a BC year from matching the same AD year number.
     */
    public static boolean isInCurrentYear(GregorianCalendar cal) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.ERA) == cal.get(Calendar.ERA)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    /**
     * Today gives a time such as h:mm a, another day this year gives month and day, and an older
     * or future year gives M/d/yyyy.
     */
    public static String formatSmart(GregorianCalendar cal) {
        if(DateUtils.isToday(cal.getTime().getTime()))
        {
            timeAmPm.setTimeZone(TimeZone.getDefault());
            return timeAmPm.format(cal.getTime());
        }
        else
        {
            if (isInCurrentYear(cal))
            {
                return monthDay.format(cal.getTime());
            }
            else
            {
                return numericDate.format(cal.getTime());
            }
        }
    }

    public static String formatMonthDayYear(Date time) {
        monthDayYear.setTimeZone(TimeZone.getDefault());
        return monthDayYear.format(time);
    }

    public static String formatMonthDay(Date time)
    {
        monthDay.setTimeZone(TimeZone.getDefault());
        return monthDay.format(time);
    }

    public static String formatIsoUtc(Date time) {
        isoUtcUs.setTimeZone(TimeZone.getTimeZone("UTC"));
        return isoUtcUs.format(time);
    }

    /**
     * Returns how long ago the timestamp was as one truncated unit plus a localized suffix; future
     * times get a leading plus sign, and an exact match with now returns an empty string.
     */
    public static String formatElapsed(long date) {
        StringBuilder elapsedTime = new StringBuilder();
        long elapsedMillis = new Date().getTime() - date;
        if(elapsedMillis == 0L )
        {
            return "";
        }
        boolean inPast = (elapsedMillis < 0L);
        if(inPast)
        {
            elapsedMillis = -elapsedMillis;
            elapsedTime.append("\u002B");
        }

        long millisInHour = TimeUnit.HOURS.toMillis(1);
        long millisInDay = TimeUnit.DAYS.toMillis(1);
        long millisInWeek = TimeUnit.DAYS.toMillis(7);
        long millisInMonth = TimeUnit.DAYS.toMillis(31);

        // Buckets run under an hour, a day, a week and 31 days; for example, 90 minutes is below a
        // day, so it becomes 1 plus the hour suffix.
        if (elapsedMillis < millisInHour) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
            elapsedTime.append(minutes + AppApplication.getAppString(R.string.minute_abbreviation));
        } else if(elapsedMillis < millisInDay) {
            long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
            elapsedTime.append(hours + AppApplication.getAppString(R.string.hour_abbreviation));
        } else if(elapsedMillis < millisInWeek) {
            long days = TimeUnit.MILLISECONDS.toDays(elapsedMillis);
            elapsedTime.append(days + AppApplication.getAppString(R.string.day_abbrevation));
        } else if (elapsedMillis < millisInMonth) {
            int weeks = (int) (elapsedMillis / millisInWeek);
            elapsedTime.append((weeks) + AppApplication.getAppString(R.string.week_abbreviation));
        } else {
            // Anything from 31 days to just under a year truncates to 0 here, so 45 days shows as
            // 0 years.
            long years = (long) (elapsedMillis / oneYearMillis);
            elapsedTime.append((int) (years) + AppApplication.getAppString(R.string.year_abbreviation));
        }


        return elapsedTime.toString();
    }

    // True unless the time lies between a month and a year ago
    public static boolean isOutsideMonthWindow(long date) {
        // A future time gives a negative value, which is at most a month, so the method returns
        // true.
        long elapsedMillis = new Date().getTime() - date;
        long millisInMonth = TimeUnit.DAYS.toMillis(31);
        return (elapsedMillis <= millisInMonth) || (elapsedMillis >= oneYearMillis);
    }

    /**
     * A null argument leaves the calendar at the current time.
     */
    public static GregorianCalendar newCalendar(Long date) {
        GregorianCalendar cal = new GregorianCalendar();
        if(date != null ){
           cal.setTimeInMillis(date);
        }
        return cal;
    }


    public static long parseUtcMillis(String utcTime) {
        if(utcTime == null || utcTime.isEmpty())
        {
            return 0;
        }
        try {
            // Swaps the literal Z for a -0000 offset so the numeric-offset pattern can parse it;
            // input without milliseconds fails and returns 0.
            final String cleaned = utcTime.replace("Z", "-0000");
            final Date parsed = isoWithOffset.parse(cleaned);

            return parsed.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatIsoOffset(Date date){
        isoOffsetNoMillis.setTimeZone(TimeZone.getDefault());
        return isoOffsetNoMillis.format(date);
    }

    /**
     * Takes the range start from DateRangeCalculator, then moves it to local midnight; leftover
     * milliseconds are kept but are not part of the output pattern.
     */
    public static String formatStartOfDayInZone(Date date, DateRangeType dateRangeType ) {

        Date startOfDay = DateRangeCalculator.calculateStart(date, dateRangeType);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        Date newDate = calendar.getTime();
        isoOffsetNoMillis.setTimeZone(TimeZone.getDefault());

        return isoOffsetNoMillis.format(newDate);
    }


    public static String formatEndOfDay(Date startOfDay) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay);
        // Moves to the last whole second of the same local day; milliseconds keep their original
        // value.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);


        Date newDate = calendar.getTime();
        isoOffsetNoMillis.setTimeZone(TimeZone.getDefault());

        return isoOffsetNoMillis.format(newDate);
    }
}
