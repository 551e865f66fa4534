/*
 * Contract for the What's New setup interactor: filling a schedule with defaults and saving
 * settings.
 */
package whatsnew.setup;

import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewInteractor {

    void applyDefaultSchedule(WhatsNewSchedule schedule);

    void saveSettings(WhatsNewSettings settings);
}
