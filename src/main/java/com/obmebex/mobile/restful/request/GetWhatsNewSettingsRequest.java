/*
 * Fetches the settings for new documents with a GET and wraps the parsed WhatsNewSettings in a
 * GetWhatsNewSettingsResponse. The parsed settings are kept both in the public mSettings field and
 * inside the response; functionalSuccess parses on first use and returns the response's own
 * success flag.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetWhatsNewSettingsResponse;

public class GetWhatsNewSettingsRequest extends RestfulRequest<GetWhatsNewSettingsResponse>
{
    /**
     * Holds the last parsed settings; it is null until deserializeResponsePayload runs, and null
     * again if the body parses to null.
     */
    public WhatsNewSettings mSettings = null;

    public GetWhatsNewSettingsRequest(RestfulResponseConsumer requestCallbackObj
                                                                          , String serverDomain, String serverURL)
    {
        super(requestCallbackObj, serverDomain, serverURL);
    }

    @Override
    public String serializeRequestPayload()
    {
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        // The wrapper is always created, so mDeserializedResponse is non-null after this call even
        // for an empty body; only the settings inside it may be null.
        mDeserializedResponse = new GetWhatsNewSettingsResponse(getRequestId());

        mSettings = mGson.fromJson(mResponseJsonString, WhatsNewSettings.class);
        mDeserializedResponse.setSettings(mSettings);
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
    public REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params)
    {

    }

    @Override
    public void submit(Object... extraInfo)
    {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "settings";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }

    @Override
    public String getRequestName()
    {
        return "Get Whats New Settings";
    }

}
