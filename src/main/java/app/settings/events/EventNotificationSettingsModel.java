/*
 * Loads and saves event notification settings through REST requests, and uses
 * AppCache.eventSettings as a shared cache so that a load goes to the network only when nothing is
 * cached. Results and failures go to the presenter held by the base class, which is checked for
 * null before every call. Updates for one signal are serialized: while an enabling put for a
 * signal is running, a newer put for that signal waits in pendingRequests. It is submitted when
 * the running put succeeds or fails, and it carries over any subscription id the server returned.
 */
package app.settings.events;

import android.util.ArrayMap;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import app.gui.GuiHelper;

import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetEventsNotificationSettingsRequest;
import com.obmebex.mobile.restful.request.PutEventsNotificationSettingsRequest;
import com.obmebex.mobile.restful.response.GetEventsNotificationSettingsResponse;
import com.obmebex.mobile.restful.response.PutEventsNotificationSettingsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventNotificationSettingsModel extends WeakPresenterHolder<EventNotificationSettingsModelCallback>
    implements RestfulResponseConsumer, EventNotificationSettingsModelContract {

  /**
   * Non-null only while a get request is in flight; it is cleared on failure, on cancel and on a
   * success that yields a response.
   */
  public GetEventsNotificationSettingsRequest getRequest = null;
  /**
   * Latest put request built by updateSettings; the callbacks read this field, not a captured
   * local, so a second update issued before the first finishes replaces what a "Network Failure"
   * callback sees here.
   */
  public PutEventsNotificationSettingsRequest putRequest;

  /**
   * Maps a signal id to the enabled flag of the put first submitted for it; an entry means that
   * put is outstanding, and it is removed when that put succeeds or fails.
   */
  public Map<String, Boolean> enabledBySignal;
  /**
   * Holds at most one queued put per signal id; queuing again for the same signal replaces the
   * earlier queued request.
   */
  public Map<String, PutEventsNotificationSettingsRequest> pendingRequests;

  /**
   * Only the get request is cancelled; put requests keep running.
   */
  @Override public void cancelRequest() {
    if (getRequest != null) {
      getRequest.cancelRequest();
      getRequest = null;
    }
  }

  /**
   * With a cached list, the presenter gets it at once and no request is made; otherwise the result
   * arrives later through onRequestSuccess or onRequestFailure.
   */
  @Override public void loadSettings() {
    if (AppCache.eventSettings == null) {
      getRequest = new GetEventsNotificationSettingsRequest(this);
      getRequest.submit();
    } else if (getPresenter() != null) {
      getPresenter().onSettingsLoaded(AppCache.eventSettings);
    }
  }

  /**
   * Handles get failures, and is also called by onRequestSuccess when the get response cannot be
   * deserialized; put failures go to the anonymous consumer in updateSettings.
   */
  @Override public void onRequestFailure(String requestKey, Object notification) {
    getRequest = null;
    if (getPresenter() != null) {
      getPresenter().onRequestFailure(requestKey, notification);
    }
  }

  @Override public void onRequestSuccess(String requestKey, Object responseData) {
    // Only the get request's key is handled, compared case-insensitively; any other key is
    // ignored.
    if (requestKey.equalsIgnoreCase("Get Events Notification Settings")) {
      GetEventsNotificationSettingsResponse response = (GetEventsNotificationSettingsResponse) getRequest.getDeserializedResponse();
      if (response == null) {
        onRequestFailure(requestKey, responseData);
        return;
      }

      // The cache is filled before the presenter is notified, so later loadSettings calls skip the
      // network.
      AppCache.eventSettings = response.getEventsNotifications();
      getRequest = null;

      if (getPresenter() != null) getPresenter().onSettingsLoaded(AppCache.eventSettings);
    }
  }

  @Override public void updateSettings(final List<EventNotificationSettings> eventNotificationsSettings, boolean isUpdateAll) {
    // Returns early because every later step reads element 0.
    if (eventNotificationsSettings.isEmpty()) {
      return;
    }
    // A full update empties the cache, which stays empty until a put succeeds and stores the
    // submitted list; loadSettings treats an empty list as cached and does not refetch.
    if (isUpdateAll) {
      AppCache.eventSettings = new ArrayList<>();
    }
    putRequest = new PutEventsNotificationSettingsRequest(new RestfulResponseConsumer() {
      @Override public void onRequestFailure(String requestKey, Object notification) {
        PutEventsNotificationSettingsRequest request = null;
        // The request is found in one of two ways: for the "Network Failure" string it is taken
        // from the putRequest field, or the notification is the request itself; with neither, only
        // the presenter is told.
        if ("Network Failure".equals(notification)) {
          request = putRequest;
        } else if (notification instanceof PutEventsNotificationSettingsRequest) {
          request = (PutEventsNotificationSettingsRequest) notification;
        }
        if (request != null) {
          // The signal is taken from the first entry, as updateSettings does when it keys
          // enabledBySignal.
          EventNotificationSettings settings = request.getEventsNotificationsSettings().get(0);
          if (enabledBySignal != null) {
            String signalId = settings.getSignalId();
            enabledBySignal.remove(signalId);
            // The queued update for this signal goes out now rather than waiting on a later success.
            if (pendingRequests != null && pendingRequests.containsKey(signalId)) {
              PutEventsNotificationSettingsRequest pendingRequest = pendingRequests.get(signalId);
              pendingRequest.doSubmitRequest(pendingRequest);
              pendingRequests.remove(signalId);
            }
          }
          putRequest = null;
        }
        if (getPresenter() != null) {
          getPresenter().onRequestFailure(requestKey, notification);
        }
      }

      @Override public void onRequestSuccess(String requestKey, Object responseData) {
        // The presenter gets the list first passed to updateSettings; when responseData is not a
        // request, nothing else happens and putRequest stays set.
        if (getPresenter() != null) {
          getPresenter().onSettingsUpdated(eventNotificationsSettings);
        }

        if (responseData instanceof PutEventsNotificationSettingsRequest) {
          PutEventsNotificationSettingsRequest request = (PutEventsNotificationSettingsRequest) responseData;
          EventNotificationSettings settings = request.getEventsNotificationsSettings().get(0);

          if (enabledBySignal != null) {
            String signalId = settings.getSignalId();
            String subscriptionId = null;

            // A subscription id is read only if the outstanding put for this signal was an
            // enabling one and its response deserialized; it is written into the matching entry of
            // the submitted list.
            if (enabledBySignal.containsKey(signalId) && enabledBySignal.get(signalId) &&
                request.getDeserializedResponse() != null) {
              List<PutEventsNotificationSettingsResponse.EventNotificationResponse> responses =
                  ((PutEventsNotificationSettingsResponse) request.getDeserializedResponse()).getEventNotificationResponses();
              if (responses != null && !responses.isEmpty()) {
                PutEventsNotificationSettingsResponse.EventNotificationResponse response = responses.get(0);
                if (response != null) {
                  EventNotificationSettings notificationSettings = EventNotificationSettings.findEventNotificationSettings(
                      signalId, eventNotificationsSettings);
                  if (notificationSettings != null) {
                    subscriptionId = response.getSubscriptionId();
                    notificationSettings.setSubscriptionId(subscriptionId);
                  }
                }
              }
            }
            // The cache becomes the same list object that got the subscription id just above.
            AppCache.eventSettings = eventNotificationsSettings;
            enabledBySignal.remove(signalId);
            if (pendingRequests != null && pendingRequests.containsKey(signalId)) {
              PutEventsNotificationSettingsRequest pendingRequest = pendingRequests.get(signalId);
              // For example, a disable queued behind an enable of signal "A" receives the
              // subscription id that the enable just returned.
              if (subscriptionId != null) {
                EventNotificationSettings notificationSettings = pendingRequest.getEventsNotificationsSettings().get(0);
                notificationSettings.setSubscriptionId(subscriptionId);
              }
              pendingRequest.doSubmitRequest(pendingRequest);
              pendingRequests.remove(signalId);
            }
          }
          putRequest = null;
        }
      }

      @Override public void cancelRequest() {
      }
    });
    putRequest.setEventsNotifications(eventNotificationsSettings);

    EventNotificationSettings settings = eventNotificationsSettings.get(0);

    if (enabledBySignal == null) {
      enabledBySignal = new ArrayMap<>();
    }

    // Three cases for the signal of entry 0. With no entry, the put is submitted now and its
    // enabled flag is recorded. With a true entry, the put is queued. With a false entry, the put
    // is submitted now and the entry is left unchanged. Example: enable "A" and then quickly
    // disable it; the map becomes {A: true}, and the disable is queued until the enable completes.
    if (enabledBySignal.containsKey(settings.getSignalId())) {
      if (enabledBySignal.get(settings.getSignalId())) {
        // An enabling request for this signal is still running; submit this one after it completes
        if (pendingRequests == null) {
          pendingRequests = new ArrayMap<>();
        }
        pendingRequests.put(settings.getSignalId(), putRequest);
      } else {
        putRequest.doSubmitRequest(putRequest);
      }
    } else {
      putRequest.doSubmitRequest(putRequest);
      enabledBySignal.put(settings.getSignalId(), settings.isEnabled());
    }
  }

  /**
   * Reports whether the events notification channel from AppApplication is enabled, as judged by
   * GuiHelper.
   */
  @Override public boolean canManage() {
    return GuiHelper.isNotificationChannelEnabled(AppApplication.getEventsNotifications());
  }
}
