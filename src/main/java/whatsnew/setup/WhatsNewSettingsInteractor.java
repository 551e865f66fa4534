/*
 * Fills What's New schedules with defaults and saves settings through a REST request, reporting
 * each outcome to a weakly held presenter. The object acts as its own response consumer. It keeps
 * the save request in a field so the success callback can read the settings back from it. When no
 * presenter is attached, results are dropped.
 */
package whatsnew.setup;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import com.obmebex.mobile.model.WhatsNewReminderTime;
import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveWhatsNewSettingsRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class WhatsNewSettingsInteractor extends WeakPresenterHolder<WhatsNewPresenterOutput>
        implements WhatsNewInteractor, RestfulResponseConsumer {

    public SaveWhatsNewSettingsRequest saveRequest;

    @Override
    public void applyDefaultSchedule(WhatsNewSchedule schedule) {
        // Monday to Friday are on and the weekend is off, with a single reminder at the default
        // hour and minute; the schedule passed in is changed in place.
        HashMap<String, Boolean> dayMap = new HashMap<>();
        dayMap.put("mon", true);
        dayMap.put("tue", true);
        dayMap.put("wed", true);
        dayMap.put("thu", true);
        dayMap.put("fri", true);
        dayMap.put("sat", false);
        dayMap.put("sun", false);
        schedule.setDayMap(dayMap);

        ArrayList<WhatsNewReminderTime> reminderTimes = new ArrayList<>();
        reminderTimes.add(new WhatsNewReminderTime(WhatsNewReminderTime.DEFAULT_REMINDER_HR, WhatsNewReminderTime.DEFAULT_REMINDER_MIN));
        schedule.setReminderTimes(reminderTimes);

        if (getPresenter() != null) {
            getPresenter().showSchedule(schedule);
        }
    }

    @Override
    public void saveSettings(WhatsNewSettings settings) {
        saveRequest = new SaveWhatsNewSettingsRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/whatsnew/v1", settings);
        saveRequest.submit();
    }

    @Override
    public void onRequestFailure(String requestName, Object response) {
        if (getPresenter() != null) {
            getPresenter().showError(requestName, response);
        }
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        if (getPresenter() != null) {
            // Only a response named Save Whats New Settings, compared without regard to case, is
            // cached and shown; any other name goes to showError. With no presenter attached, even
            // a successful save is not cached.
            if (requestName.equalsIgnoreCase("Save Whats New Settings")) {
                AppCache.setWhatsNewSettings(saveRequest.getSettings());
                getPresenter().showSettings(saveRequest.getSettings());
            } else {
                getPresenter().showError(requestName, response);
            }
        }
    }

    @Override
    public void cancelRequest() {
    }
}
