/*
 * Callback that receives the reminder list after the interactor changes it.
 */
package whatsnew.setup2;

import com.obmebex.mobile.model.WhatsNewReminderTime;

import java.util.List;

public interface ReminderPresenterOutput {

    void onRemindersChanged(List<WhatsNewReminderTime> times);
}
