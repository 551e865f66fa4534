/*
 * Fetches the events notification settings with a GET and parses the reply into
 * GetEventsNotificationSettingsResponse; success is decided by that parsed response's own success
 * flag.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetEventsNotificationSettingsResponse;

public class GetEventsNotificationSettingsRequest extends RestfulRequest<GetEventsNotificationSettingsResponse> {

    public GetEventsNotificationSettingsRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
    }

    @Override
    public void submit(Object... parms) {
        doSubmitRequest();
    }

    @Override
    public void deserializeResponsePayload() {
        // Gson returns null for a null or empty body, which functionalSuccess then reports as
        // failure.
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, GetEventsNotificationSettingsResponse.class);

    }

    @Override
    public String getRequestName() {
        return "Get Events Notification Settings";
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
        /* not implemented */
    }

    /**
     * Parses on first use if deserializeResponsePayload has not run yet, so the call still gives
     * an answer before deserialization. A parse that yields null counts as failure.
     */
    @Override
    public boolean functionalSuccess() {
        // lazy deserialization
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }
        return mDeserializedResponse != null && mDeserializedResponse.success();
    }

    @Override
    public String getObjectType() {
        return "signals";
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

}
