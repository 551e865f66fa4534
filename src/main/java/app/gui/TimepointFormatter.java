/*
 * Holds a fixed table of quarter-hour times of day and turns a 24-hour hour and minute into
 * 12-hour text with an AM or PM suffix.
 */
package app.gui;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

public class TimepointFormatter {

    /**
     * Ninety-six entries, one every 15 minutes from 0:00 through 23:45 in ascending order, each
     * with zero seconds.
     */
    public static final Timepoint[] TIMEPOINTS = { new Timepoint(0, 0, 0),
            new Timepoint(0, 15, 0),
            new Timepoint(0, 30, 0),
            new Timepoint(0, 45, 0),
            new Timepoint(1, 0, 0),
            new Timepoint(1, 15, 0),
            new Timepoint(1, 30, 0),
            new Timepoint(1, 45, 0),
            new Timepoint(2, 0, 0),
            new Timepoint(2, 15, 0),
            new Timepoint(2, 30, 0),
            new Timepoint(2, 45, 0),
            new Timepoint(3, 0, 0),
            new Timepoint(3, 15, 0),
            new Timepoint(3, 30, 0),
            new Timepoint(3, 45, 0),
            new Timepoint(4, 0, 0),
            new Timepoint(4, 15, 0),
            new Timepoint(4, 30, 0),
            new Timepoint(4, 45, 0),
            new Timepoint(5, 0, 0),
            new Timepoint(5, 15, 0),
            new Timepoint(5, 30, 0),
            new Timepoint(5, 45, 0),
            new Timepoint(6, 0, 0),
            new Timepoint(6, 15, 0),
            new Timepoint(6, 30, 0),
            new Timepoint(6, 45, 0),
            new Timepoint(7, 0, 0),
            new Timepoint(7, 15, 0),
            new Timepoint(7, 30, 0),
            new Timepoint(7, 45, 0),
            new Timepoint(8, 0, 0),
            new Timepoint(8, 15, 0),
            new Timepoint(8, 30, 0),
            new Timepoint(8, 45, 0),
            new Timepoint(9, 0, 0),
            new Timepoint(9, 15, 0),
            new Timepoint(9, 30, 0),
            new Timepoint(9, 45, 0),
            new Timepoint(10, 0, 0),
            new Timepoint(10, 15, 0),
            new Timepoint(10, 30, 0),
            new Timepoint(10, 45, 0),
            new Timepoint(11, 0, 0),
            new Timepoint(11, 15, 0),
            new Timepoint(11, 30, 0),
            new Timepoint(11, 45, 0),
            new Timepoint(12, 0, 0),
            new Timepoint(12, 15, 0),
            new Timepoint(12, 30, 0),
            new Timepoint(12, 45, 0),
            new Timepoint(13, 0, 0),
            new Timepoint(13, 15, 0),
            new Timepoint(13, 30, 0),
            new Timepoint(13, 45, 0),
            new Timepoint(14, 0, 0),
            new Timepoint(14, 15, 0),
            new Timepoint(14, 30, 0),
            new Timepoint(14, 45, 0),
            new Timepoint(15, 0, 0),
            new Timepoint(15, 15, 0),
            new Timepoint(15, 30, 0),
            new Timepoint(15, 45, 0),
            new Timepoint(16, 0, 0),
            new Timepoint(16, 15, 0),
            new Timepoint(16, 30, 0),
            new Timepoint(16, 45, 0),
            new Timepoint(17, 0, 0),
            new Timepoint(17, 15, 0),
            new Timepoint(17, 30, 0),
            new Timepoint(17, 45, 0),
            new Timepoint(18, 0, 0),
            new Timepoint(18, 15, 0),
            new Timepoint(18, 30, 0),
            new Timepoint(18, 45, 0),
            new Timepoint(19, 0, 0),
            new Timepoint(19, 15, 0),
            new Timepoint(19, 30, 0),
            new Timepoint(19, 45, 0),
            new Timepoint(20, 0, 0),
            new Timepoint(20, 15, 0),
            new Timepoint(20, 30, 0),
            new Timepoint(20, 45, 0),
            new Timepoint(21, 0, 0),
            new Timepoint(21, 15, 0),
            new Timepoint(21, 30, 0),
            new Timepoint(21, 45, 0),
            new Timepoint(22, 0, 0),
            new Timepoint(22, 15, 0),
            new Timepoint(22, 30, 0),
            new Timepoint(22, 45, 0),
            new Timepoint(23, 0, 0),
            new Timepoint(23, 15, 0),
            new Timepoint(23, 30, 0),
            new Timepoint(23, 45, 0) };

    public static String formatTime(int hour, int minute){
    	StringBuilder sb = new StringBuilder();
    	// AM is decided from the original hour before it is rewritten, so 12 counts as PM and 0 as
    	// AM.
    	boolean am = hour < 12;
    	// Hour 0 shows as 12 and hours 13 to 23 drop by 12; 1 to 12 are kept. Example: (0, 5)
    	// gives "12:05 AM", (12, 0) gives "12:00 PM" and (13, 30) gives "1:30 PM".
    	if(hour == 0){
    		hour = 12;
    	} else if(hour > 12){
    		hour = hour-12;
    	}
    	
    	sb.append(hour).append(":");
    	// Only the minute is padded to two digits; the hour never gets a leading zero.
    	if(minute <= 9){
    		sb.append('0');
    	}
    	sb.append(minute);
    	if(am){
    		sb.append(" AM");
    	} else {
    		sb.append(" PM");
    	}
    	
    	return sb.toString();
    }
}
