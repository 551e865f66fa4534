/*
 * Holds the toggle-subscription reply objects given at construction and reads each one through the
 * NotificationResponse type. Success requires every entry's isSuccess to be true, and each failure
 * is logged with its response code.
 */
package com.obmebex.mobile.restful.response;

import android.util.Log;

import com.obmebex.mobile.restful.RestfulResponse;
import com.obmebex.mobile.restful.request.SaveToggleSubscriptionRequest;

import java.util.List;

public class SaveToggleSubscriptionResponse extends RestfulResponse {

  private List<SaveToggleSubscriptionRequest.ResponseObject> responseObjects;

  public SaveToggleSubscriptionResponse(String resultsKey,
      List<SaveToggleSubscriptionRequest.ResponseObject> responseObjects) {
    super(resultsKey);
    this.responseObjects = responseObjects;
  }

  public List<SaveToggleSubscriptionRequest.ResponseObject> getResponseObjects() {
    return responseObjects;
  }

  @Override public Boolean success() {
    boolean success = true;

    // Does not stop at the first failure, so every failing reply gets logged. An empty list leaves
    // success at true.
    for(NotificationResponse notificationResponse : responseObjects) {
      if (!notificationResponse.isSuccess()) {
        success = false;
        Log.e("MW", String.format("SaveToggleSubscriptionRequest failed, responseCode %d", notificationResponse.getResponseCode()));
      }
    }
    return success;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }



}
