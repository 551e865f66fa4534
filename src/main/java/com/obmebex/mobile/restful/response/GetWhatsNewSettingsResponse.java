/*
 * Carries what's-new settings, set after construction, on top of the status-code parent.
 */
package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.model.WhatsNewSettings;

public class GetWhatsNewSettingsResponse extends HttpStatusCodeSimpleResponse {

    /**
     * Public as well as reachable through the accessors, so it can be changed without them.
     */
    public WhatsNewSettings mSettings = null;


    public GetWhatsNewSettingsResponse(String aJsonString) {
        super(aJsonString);
    }

    public WhatsNewSettings getSettings() {
        return mSettings;
    }

    public void setSettings(WhatsNewSettings aSettings) {
        mSettings= aSettings;
    }
}
