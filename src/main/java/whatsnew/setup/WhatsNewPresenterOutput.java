/*
 * Callbacks through which the interactor hands a schedule, saved settings or a request error back
 * to the presenter.
 */
package whatsnew.setup;

import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewPresenterOutput {

    void showSchedule(WhatsNewSchedule schedule);

    void showError(String requestName, Object response);

    void showSettings(WhatsNewSettings settings);
}
