/*
 * Posts a notification event, such as marking one or many notifications read or seen, to the
 * mobile BFF notifications event path. The body pairs the event name with idValue under a key
 * chosen by the event. The reply is parsed as a SimpleCodeAndMessageResponse whose success()
 * becomes the functional result. isValid rejects the request when either value is null or empty.
 */
package com.obmebex.mobile.restful.request.zentatra;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponse;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.SimpleCodeAndMessageResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetZentaTraStatusRequest extends RestfulRequest<SimpleCodeAndMessageResponse> {

    private static final String KEY_EVENT = "event";
    private String idValue;
    private String event;

    /**
     * Arguments come event first, then idValue; swapping them would send the id as the event name.
     */
    public SetZentaTraStatusRequest(RestfulResponseConsumer requester, String event, String idValue) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
        this.idValue = idValue;
        this.event = event;
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, SimpleCodeAndMessageResponse.class);

        if (mDeserializedResponse != null) {
            // When the body parses to null this line is skipped and the flag keeps its earlier
            // value.
            mRequestFunctionalSuccess = mDeserializedResponse.success();
        }
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "notifications/event";
    }

    @Override
    public boolean isValid() {
        // Both strings must be non-null and non-empty; serializeRequestPayload calls event.equals
        // and so needs a non-null event.
        return event != null && idValue != null && !event.isEmpty() && !idValue.isEmpty();
    }

    @Override
    public String getRequestName() {
        return "request_TOP_NOTIFICATIONS_SET_STATUS";
    }

    /**
     * The key for idValue depends on event. "notification_read" sends it as id and
     * "notifications_read" or "notifications_seen" send it as offsetId. Any other event sends only the event key. For
     * example, ("notification_read", "n1") yields id "n1" plus event "notification_read".
     */
    @Override
    public String serializeRequestPayload() {
        JSONObject jsonObj = new JSONObject();

        try {

            if (event.equals("notification_read")) {
                jsonObj.put("id", idValue);
            } else if (event.equals("notifications_read") || event.equals("notifications_seen")) {
                jsonObj.put("offsetId", idValue);
            }

            // The event key is written for every event, after any id or offsetId key.
            jsonObj.put(KEY_EVENT, event);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and whatever was put so far is
            // returned.
            e.printStackTrace();
        }

        return jsonObj.toString();
    }

    @Override
    public void parameters(String... strings) {

    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }

}
