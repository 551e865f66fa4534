/*
 * Fetches the user's entitlements with a GET. When the reply parses and reports success, the
 * entitlements are stored in AppCache.sessionData for the rest of the app. No body or parameters
 * are sent; all the work is in deserializeResponsePayload.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetEntitlementResponse;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import app.categories.AppCache;

public class GetEntitlementRequest extends RestfulRequest<GetEntitlementResponse> {

    public GetEntitlementRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/entitlement/v1");
    }

    @Override
    public void submit(Object... parms) {
        doSubmitRequest();
    }

    @Override
    public void deserializeResponsePayload() {

        // Set before parsing, so a reply counts as functional success even when its body is empty.
        mRequestFunctionalSuccess = true;

        mDeserializedResponse = new GetEntitlementResponse(getRequestId());

        // An empty or missing body leaves the entitlements unset and AppCache.sessionData
        // untouched.
        if (mResponseJsonString != null && !mResponseJsonString.isEmpty()) {

            Gson gson = new Gson();
            // LinkedHashMap keeps the server's key order. With Object values, Gson turns JSON
            // numbers into Double and nested objects into maps.
            Type stringStringMap = new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(mResponseJsonString, stringStringMap);
            ((GetEntitlementResponse) mDeserializedResponse).setEntitlements(map);
            if(mDeserializedResponse.success()) {
                AppCache.sessionData = ((GetEntitlementResponse) mDeserializedResponse).getEntitlements();
            }
        }
    }

    @Override
    public String getRequestName() {
        return "request__GET_ENTITLEMENTS";
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
        /* not implemented */
    }

    @Override
    public String getObjectType() {
        return "entitlements";
    }

    @Override
    public String getObjectAction() {
        return "all";
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

}
