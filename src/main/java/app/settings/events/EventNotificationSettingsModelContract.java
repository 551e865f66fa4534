/*
 * Operations the presenter asks of the settings model: load, update some or all settings, and
 * check whether they can be managed.
 */
package app.settings.events;

import com.obmebex.mobile.model.EventNotificationSettings;

import java.util.List;

public interface EventNotificationSettingsModelContract {
  void loadSettings();

  void updateSettings(List<EventNotificationSettings> eventNotificationsSettings, boolean isUpdateAll);

  boolean canManage();
}
