/*
 * Contract that supplies the current WhatsNewSettings and can be asked to refresh them.
 */
package app.callback2;

import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewSettingsProvider {
    WhatsNewSettings getSettings();

    void refreshSettings();
}
