/*
 * Relays model callbacks to the view, and drops each one when no view is attached. Loaded settings
 * are sorted with DocumentAndSettingsComparator(2) before being shown; failures and updates pass
 * through unchanged.
 */
package app.settings.events;

import app.document.MvpPresenter;
import inbox.notification.ActivityCloser;
import comparators.DocumentAndSettingsComparator;

import com.obmebex.mobile.model.EventNotificationSettings;

import java.util.Collections;
import java.util.List;

public class EventNotificationSettingsPresenter extends MvpPresenter<EventNotificationSettingsView, ActivityCloser, EventNotificationSettingsModelContract>
    implements EventNotificationSettingsModelCallback {

  public boolean loaded;

  @Override public void onSettingsLoaded(List<EventNotificationSettings> eventNotificationSettings) {
    if (getView() == null) {
      return;
    }
    if (eventNotificationSettings != null) {
      // Sorting is in place, so when the model passes AppCache.eventSettings the cached list
      // itself is reordered; a null list still reaches the view.
      Collections.sort(eventNotificationSettings, new DocumentAndSettingsComparator(2));
    }
    getView().showSettings(eventNotificationSettings);
  }

  @Override public void onRequestFailure(String requestKey, Object noticiationData) {
    if (getView() != null) {
      getView().onRequestFailure(requestKey, noticiationData);
    }
  }

  @Override public void onSettingsUpdated(List<EventNotificationSettings> updatedSettings) {
    if (getView() != null) {
      getView().showUpdatedSettings(updatedSettings);
    }
  }
}
