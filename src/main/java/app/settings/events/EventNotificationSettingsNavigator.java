package app.settings.events;

import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;

import inbox.notification.ActivityCloser;

import java.lang.ref.WeakReference;

public class EventNotificationSettingsNavigator implements ActivityCloser {

  /**
   * Held weakly so the activity is not kept alive; close() does nothing once it has been
   * collected.
   */
  public WeakReference<EventNotificationSettingsActivity> activityRef;

  public EventNotificationSettingsNavigator(EventNotificationSettingsActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override public void close() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().finish();
    }
  }
}
