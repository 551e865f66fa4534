package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Push settings of one signal (event) type, as the notifications service returns them under
 * "signals". A null subscription id means the user never subscribed to the signal.
 */
public class EventNotificationSettings {

    @Expose @SerializedName("signalId")
    private String signalId;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("enabled")
    private boolean enabled;

    @Expose @SerializedName("subscriptionId")
    private String subscriptionId;

    public String getSignalId() {
        return signalId;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * The first settings of the list whose signal id equals the given one, or null.
     */
    public static EventNotificationSettings findEventNotificationSettings(String signalId, List<EventNotificationSettings> settingsList) {
        if (signalId == null || settingsList == null) {
            return null;
        }
        for (EventNotificationSettings settings : settingsList) {
            if (signalId.equals(settings.getSignalId())) {
                return settings;
            }
        }
        return null;
    }
}
