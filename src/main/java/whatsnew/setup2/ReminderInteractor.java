/*
 * Writes a chosen time into one slot of the caller's reminder list, editing that list in place,
 * then passes the same list to the presenter when one is set.
 */
package whatsnew.setup2;

import app.document.WeakPresenterHolder;

import com.obmebex.mobile.model.WhatsNewReminderTime;

import java.util.List;

public class ReminderInteractor extends WeakPresenterHolder<ReminderPresenterOutput>
        implements ReminderInteractorInput {
    public ReminderInteractor() {}

    @Override
    public void setReminderTime(List<WhatsNewReminderTime> reminderTimes, WhatsNewReminderTime reminderTime, int selectedTimeSlot) {
        List<WhatsNewReminderTime> times = reminderTimes;
        // Slot 1 replaces index 0, so the list must be non-empty. Slot 2 trims to one entry and
        // appends, so [8:00, 9:00] with 18:00 becomes [8:00, 18:00].
        if (selectedTimeSlot == 1) {
            times.remove(0);
            times.add(0, reminderTime);
        } else if (selectedTimeSlot == 2) {
            while (times.size() >= 2) {
                times.remove(times.size() - 1);
            }
            WhatsNewReminderTime rt1 = times.get(0);
            times.add(reminderTime);
        }
        if (getPresenter() != null) {
            getPresenter().onRemindersChanged(times);
        }
    }
}
