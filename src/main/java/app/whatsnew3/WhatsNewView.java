/*
 * Screen operations for showing a failed settings request or the saved settings.
 */
package app.whatsnew3;

import com.obmebex.mobile.model.WhatsNewSettings;

public interface WhatsNewView {
    void showError(String requestName, Object requestData);

    void showSettings(WhatsNewSettings settings);
}
