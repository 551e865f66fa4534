/*
 * Action the presenter calls on the model to save the given what's-new settings.
 */
package app.whatsnew3;

import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewSettingsContract {
    void saveSettings(WhatsNewSettings settings);
}
