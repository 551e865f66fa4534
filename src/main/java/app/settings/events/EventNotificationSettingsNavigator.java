package app.settings.events;

import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;

import java.lang.ref.WeakReference;

public class EventNotificationSettingsNavigator implements ActivityFinisher {

  /**
   * Held weakly so the activity is not kept alive; finish() does nothing once it has been
   * collected.
   */
  public WeakReference<EventNotificationSettingsActivity> activityRef;

  public EventNotificationSettingsNavigator(EventNotificationSettingsActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override public void finish() {
    if (activityRef != null && activityRef.get() != null) {
      activityRef.get().finish();
    }
  }
}
