/*
 * Declares the call that writes one reminder time into a given slot of a reminder list.
 */
package whatsnew.setup2;

import com.obmebex.mobile.model.WhatsNewReminderTime;

import java.util.List;

public interface ReminderInteractorInput {

    void setReminderTime(List<WhatsNewReminderTime> times, WhatsNewReminderTime reminderTime, int selectedTimeSlot);
}
