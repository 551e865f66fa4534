/*
 * Callbacks the settings model uses to tell its presenter about a failed request or saved
 * settings.
 */
package app.whatsnew3;

import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewPresenterView {
    void onError(String requestName, Object requestData);

    void onSettingsSaved(WhatsNewSettings settings);
}
