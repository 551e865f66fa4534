package whatsnew.setup2;

import com.obmebex.mobile.model.WhatsNewReminderTime;

import java.util.List;

/**
 * Reminder Settings page in What's New Setup or Settings page
 */
public interface WhatsNewSetupView {
    /**
     * Redraws the time buttons and the Next button from the given list.
     */
    void showReminderTimes(List<WhatsNewReminderTime> reminderTimes);
}
