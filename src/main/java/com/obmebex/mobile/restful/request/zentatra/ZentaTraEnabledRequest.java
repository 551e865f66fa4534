/*
 * Reads the featureToggles object under the mobile BFF notifications path with a bodyless GET and
 * parses the reply as a ZentaTraEnabledResponse. Success depends only on the body parsing to a
 * non-null object; no toggle value is inspected here. The submit and doSubmitRequest overrides
 * pass straight through to the base class.
 */
package com.obmebex.mobile.restful.request.zentatra;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.zentatra.ZentaTraEnabledResponse;

public class ZentaTraEnabledRequest extends RestfulRequest<ZentaTraEnabledResponse> {

    public ZentaTraEnabledRequest(RestfulResponseConsumer requester) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, ZentaTraEnabledResponse.class);
        if (mDeserializedResponse != null) {
            // A reply that parses to null leaves the flag as it was, so this method never sets it
            // to false itself.
            mRequestFunctionalSuccess = true;
        }
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "featureToggles";
    }

    @Override
    public String getRequestName() {
        return "request__TOP_NOTIFICATIONS_ENABLED";
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void parameters(String... strings) {

    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }

    @Override
    public void doSubmitRequest(Object requestTag) {
        super.doSubmitRequest(requestTag);
    }

}
