/*
 * Screen the presenter drives: loading state, loaded and updated settings lists, and request
 * failures.
 */
package app.settings.events;

import com.obmebex.mobile.model.EventNotificationSettings;

import java.util.List;

public interface EventNotificationSettingsView {
  void setLoading(boolean isLoading);

  void showSettings(List<EventNotificationSettings> eventNotificationSettings);

  void onRequestFailure(String requestKey, Object noticiationData);

  void showUpdatedSettings(List<EventNotificationSettings> updatedSettings);
}
