/*
 * Display callbacks the presenter uses to show a schedule, saved settings or a failed request.
 */
package whatsnew.setup;

import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewView {

    void displaySchedule(WhatsNewSchedule schedule);

    void displayError(String requestName, Object response);

    void displaySettings(WhatsNewSettings settings);
}
