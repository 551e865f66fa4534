/*
 * Receives schedule, settings and error results from the interactor through
 * WhatsNewPresenterOutput and forwards each one to the matching WhatsNewView method. When no view
 * is attached, the result is dropped rather than queued.
 */
package whatsnew.setup;

import app.document.MvpPresenter;
import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.model.WhatsNewSettings;

public class WhatsNewSetupPresenter extends MvpPresenter<WhatsNewView, PresenterView, WhatsNewInteractor>
        implements WhatsNewPresenterOutput {

    @Override
    public void showSchedule(WhatsNewSchedule schedule) {
        if (getView() != null) {
            getView().displaySchedule(schedule);
        }
    }

    @Override
    public void showError(String requestName, Object response) {
        if (getView() != null) {
            getView().displayError(requestName, response);
        }
    }

    @Override
    public void showSettings(WhatsNewSettings settings) {
        if (getView() != null) {
            getView().displaySettings(settings);
        }
    }
}
