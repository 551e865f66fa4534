/*
 * Requests the current user's information with a GET to a fixed user-service path on the mobile
 * BFF domain and maps the JSON onto GetUserInfoResponse.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetUserInfoResponse;

public class GetUserInfoRequest extends RestfulRequest<GetUserInfoResponse> {

    public GetUserInfoRequest(RestfulResponseConsumer requestCallbackObj)
    {
        super(requestCallbackObj, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1/users");

    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        // The success flag is set before parsing and does not depend on it, so any response that
        // reaches deserialization counts as functionally successful even when the body parses to
        // null.
        mRequestFunctionalSuccess = true;
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, GetUserInfoResponse.class);
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
    }

    @Override
    public void submit(Object... extra) {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "user_info";
    }

    @Override
    public String getRequestName() {
        return "request__USER_INFO";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }
}
