/*
 * Model that saves what's-new settings to the mobile BFF endpoint and reports back to a weakly
 * held presenter. saveSettings() builds and submits the request and keeps it in a field. On
 * success, the callback reads the settings from that stored request, caches them in AppCache and
 * passes them to the presenter.
 */
package app.whatsnew3;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;

import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.SaveWhatsNewSettingsRequest;

public class WhatsNewSettingsModel extends WeakPresenterHolder<WhatsNewPresenterView> implements WhatsNewSettingsContract, RestfulResponseConsumer {

    public SaveWhatsNewSettingsRequest saveRequest;

    @Override
    public void cancelRequest() {
    }

    @Override
    public void saveSettings(WhatsNewSettings settings) {
        saveRequest = new SaveWhatsNewSettingsRequest(this,
                ConstantsHelper.DOMAIN_MOBILE_BFF,
                "mobile-bff/whatsnew/v1",
                settings);
        saveRequest.submit();
    }

    @Override
    public void onRequestFailure(String requestName, Object requestData) {
        if (null != getPresenter()) {
            getPresenter().onError(requestName, requestData);
        }
    }

    @Override
    public void onRequestSuccess(String requestName, Object requestData) {
        if (null != getPresenter()) {
            // Only a success named "Save Whats New Settings" counts as saved; any other request
            // name is reported as an error. When no presenter is attached nothing happens, and the
            // cache is not updated either.
            if (requestName.equalsIgnoreCase("Save Whats New Settings")) {
                AppCache.setWhatsNewSettings(saveRequest.getSettings());
                getPresenter().onSettingsSaved(saveRequest.getSettings());
            } else {
                getPresenter().onError(requestName, requestData);
            }
        }
    }
}
