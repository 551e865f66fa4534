/*
 * Holds the per-event notification replies given at construction. It reports success only when
 * that list is non-empty and every entry's isSuccess is true.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

public class PutEventsNotificationSettingsResponse extends RestfulResponse {

  private List<EventNotificationResponse> eventNotificationResponses;

  public PutEventsNotificationSettingsResponse(String resultsKey,
      List<EventNotificationResponse> eventNotificationResponses) {
    super(resultsKey);
    this.eventNotificationResponses = eventNotificationResponses;
  }

  public List<EventNotificationResponse> getEventNotificationResponses() {
    return eventNotificationResponses;
  }

  @Override public Boolean success() {
    // A null or empty list counts as failure, so a request that produced no replies never reports
    // success.
    boolean success = eventNotificationResponses != null && eventNotificationResponses.size() > 0;
    if (!success) {
      return Boolean.FALSE;
    }

    // Stops at the first failing entry. For example, with three replies where the second fails, it
    // returns false without checking the third.
    for (EventNotificationResponse response : eventNotificationResponses) {
      if (!response.isSuccess()) {
        return Boolean.FALSE;
      }
    }

    return Boolean.TRUE;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }

  /**
   * Adds a Gson-mapped signalId to the shared notification reply shape; this class has no getter
   * for it.
   */
  public static class EventNotificationResponse extends NotificationResponse {

    @SerializedName("signalId")
    @Expose
    private String signalId;
  }
}
