/*
 * Passes interactor results to the attached view. onRemindersChanged forwards the reminder list to
 * showReminderTimes and drops it when no view is attached, for example after detachView.
 */
package whatsnew.setup2;

import app.document.MvpPresenter;

import com.obmebex.mobile.model.WhatsNewReminderTime;

import java.util.List;

public class WhatsNewSetupPresenter extends MvpPresenter<WhatsNewSetupView, MonitorRouter, ReminderInteractorInput>
        implements ReminderPresenterOutput {

    public WhatsNewSetupPresenter() {}

    @Override
    public void onRemindersChanged(List<WhatsNewReminderTime> reminderTimes) {
        if (getView() != null) {
            getView().showReminderTimes(reminderTimes);
        }
    }
}
