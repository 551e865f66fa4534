/*
 * Builds a password change call: the constructor stores the new password and reset key, and the
 * base class posts the JSON from serializeRequestPayload to the mobile BFF user service at its
 * changePassword resource. A 200 reply body is parsed by Gson into a ChangePasswordResponse, whose
 * success() then decides functionalSuccess.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ChangePasswordResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API request for a change to password response.
 */
public class ChangePasswordRequest extends RestfulRequest<ChangePasswordResponse> {
    private String mPassword;
    private String mResetKey;
    public ChangePasswordRequest(RestfulResponseConsumer responseConsumer, String password, String key) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1");
        mPassword = password;
        mResetKey = key;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public String getObjectAction() {
        // A null action makes the base getObjectActionForUrl add no path segment, so the URL ends
        // at /changePassword.
        return null;
    }

    @Override
    public String getObjectType() {
        return "changePassword";
    }

    @Override
    public String getRequestName() {
        return "Change Password";
    }

    @Override
    public void parameters(String... parameters) {
        String password = parameters[0];
        parameters(password);
    }

    @Override
    public String serializeRequestPayload() {
        JSONObject jObj = new JSONObject();
        try {
            // The reset key and new password given to the constructor are sent as the "key" and
            // "password" fields of the body.
            jObj.put("key", mResetKey);
            jObj.put("password", mPassword);

        } catch (JSONException e) {
            // A JSONException is only printed, and the JSON built so far is still returned below.
            e.printStackTrace();
        }
        return jObj.toString();
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, ChangePasswordResponse.class);
    }

    /**
     * The arguments are ignored; the no-argument overload is picked at compile time, so this only
     * starts the request.
     */
    @Override
    public void submit(Object... theObjects) {
        // Start the request
        this.submit();
    }

    public void submit(){
        // Start the request
        doSubmitRequest();
    }

    @Override
    public boolean functionalSuccess() {
        // Until a 200 reply has been parsed the response is null, so the request counts as failed.
        if (mDeserializedResponse != null) {
            return ((ChangePasswordResponse) mDeserializedResponse).success();
        }
        return false;
    }
}
