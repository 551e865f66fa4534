/*
 * Presenter that relays model results to the view. A failed save shows the error with its request
 * name and data, and a successful save shows the saved settings. Both are dropped when no view is
 * attached.
 */
package app.whatsnew3;

import app.document.MvpPresenter;

import com.obmebex.mobile.model.WhatsNewSettings;

public class WhatsNewSettingsPresenter extends MvpPresenter<WhatsNewView, WhatsNewNavigation, WhatsNewSettingsContract> implements WhatsNewPresenterView {

    @Override
    public void onError(String requestName, Object requestData) {
        if (getView() != null) {
            getView().showError(requestName, requestData);
        }
    }

    @Override
    public void onSettingsSaved(WhatsNewSettings settings) {
        if (getView() != null) {
            getView().showSettings(settings);
        }
    }
}
