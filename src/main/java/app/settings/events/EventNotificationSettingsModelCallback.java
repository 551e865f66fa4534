/*
 * Callbacks the settings model makes to its presenter after a load, an update or a failed request.
 */
package app.settings.events;

import com.obmebex.mobile.model.EventNotificationSettings;

import java.util.List;

public interface EventNotificationSettingsModelCallback {
  void onRequestFailure(String requestKey, Object noticiationData);

  void onSettingsUpdated(List<EventNotificationSettings> updatedSettings);

  void onSettingsLoaded(List<EventNotificationSettings> eventNotificationSettings);
}
