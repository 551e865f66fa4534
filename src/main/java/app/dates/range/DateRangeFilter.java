/*
 * Produces a pair of display labels, start then end, for a date range filter. A CUSTOM filter
 * formats its stored start and end instants; every other type computes its start from the current
 * time through DateRangeCalculator and ends at 23:59:59 today.
 */
package app.dates.range;

import app.dates.DateRangeCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateRangeFilter {
    public DateRangeType type = DateRangeType.INVALID;
    /**
     * startMillis and endMillis are read only for CUSTOM; preset types ignore them and recompute
     * from now.
     */
    public long startMillis;
    public long endMillis;

    public DateRangeFilter(DateRangeType type) {
        this.type = type;
    }

    public ArrayList<String> getDisplayLabels() {
        ArrayList<String> displayLabels = new ArrayList<>();

        if (this.type == DateRangeType.CUSTOM) {
            displayLabels.add(DateRangeCalculator.formatDate(new Date(this.startMillis)));
            displayLabels.add(DateRangeCalculator.formatDate(new Date(this.endMillis)));
        } else {
            Date now = new Date();
            Date start = DateRangeCalculator.calculateStart(now, type);
            displayLabels.add(DateRangeCalculator.formatDay(start));

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(now);
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);

            SimpleDateFormat dateFormat = DateRangeCalculator.dateFormat;
            // The shared formatter's time zone is set to the device default before use, and it
            // stays set for later callers of that formatter.
            dateFormat.setTimeZone(TimeZone.getDefault());
            displayLabels.add(dateFormat.format(endCalendar.getTime()));
        }

        return displayLabels;
    }
}
