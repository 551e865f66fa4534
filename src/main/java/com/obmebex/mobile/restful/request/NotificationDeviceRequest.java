/*
 * Looks up a notification device by its token with a GET, passing the token in the object-action
 * position of the request. The body is parsed into a NotificationToken and wrapped in a
 * NotificationDeviceResponse. functionalSuccess parses on first use and returns the wrapper's
 * success flag. The token can be changed through setToken before submit, because getObjectAction
 * reads the field on each call.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.NotificationToken;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.NotificationDeviceResponse;

import java.lang.reflect.Type;

public class NotificationDeviceRequest extends RestfulRequest<NotificationDeviceResponse>
{
    /**
     * Device token; it is also returned as the object action, so it forms part of the request
     * target.
     */
    private String m_sToken;

    public NotificationDeviceRequest(RestfulResponseConsumer requestCallbackObj,
                                     String serverDomain, String serverURL, String sToken)
    {
        super(requestCallbackObj, serverDomain, serverURL);
        m_sToken = sToken;
    }

    @Override
    public String serializeRequestPayload()
    {
        //no payload - the token is sent as the object action
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        // The wrapper exists even when the body parses to null, in which case the token it carries
        // is null.
        mDeserializedResponse = new NotificationDeviceResponse(getRequestId());
        // The TypeToken names a single NotificationToken, not a list, so the body is expected to
        // be one JSON object.
        final Type listType = new TypeToken<NotificationToken>() {}.getType();
        NotificationToken token = mGson.fromJson(mResponseJsonString, listType);
        mDeserializedResponse.setToken(token);
    }

    @Override
    public boolean functionalSuccess()
    {
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }
        return mDeserializedResponse.success();
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params)
    {
    }

    @Override
    public void submit(Object... extra)
    {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "devices";
    }

    @Override
    public String getObjectAction()
    {
        return m_sToken;
    }

    @Override
    public String getRequestName()
    {
        return "Search Notification Devices";
    }

    public String getToken()
    {
        return m_sToken;
    }

    public void setToken(String token)
    {
        m_sToken = token;
    }
}
