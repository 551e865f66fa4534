/*
 * Binds the JSON "signals" array to a list of event notification settings. Success means that
 * array was present.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class GetEventsNotificationSettingsResponse extends RestfulResponse {

    /**
     * The JSON key "signals" differs from the field name, so renaming the key breaks binding.
     */
    @SerializedName("signals")
    @Expose
    private List<EventNotificationSettings> eventsNotifications;

    public List<EventNotificationSettings> getEventsNotifications() {
        return eventsNotifications;
    }

    public void setEventsNotifications(List<EventNotificationSettings> eventsNotifications) {
        this.eventsNotifications = eventsNotifications;
    }


    @Override
    public Boolean success() {
        // Only presence is tested: an empty array counts as success and a missing key as failure.
        return getEventsNotifications()!=null;
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }
}
