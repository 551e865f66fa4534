/*
 * Fetches the server option configuration with a GET to a fixed mobile BFF path and maps the JSON
 * straight onto GetServerOptionsConfigResponse. functionalSuccess reparses the body every time it
 * is called and succeeds whenever parsing yields an object.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetServerOptionsConfigResponse;

public class GetServerOptionsConfigRequest extends RestfulRequest<GetServerOptionsConfigResponse>
{
    public GetServerOptionsConfigRequest(RestfulResponseConsumer requestCallbackObj)
    {
        super(requestCallbackObj, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/options/v1");
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, GetServerOptionsConfigResponse.class);
    }

    @Override
    public boolean functionalSuccess()
    {
        // Parsing happens on every call rather than only once, so the result always reflects the
        // current mResponseJsonString; an empty body parses to null and gives false.
        deserializeResponsePayload();
        return mDeserializedResponse != null;
    }

    @Override
    public REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
    }

    @Override
    public void submit(Object... extra)
    {
        // Of the requests in this group, this is the only one that forwards its extra arguments to
        // doSubmitRequest.
        doSubmitRequest(extra);
    }

    @Override
    public String getObjectType()
    {
        return "serverOptions";
    }

    @Override
    public String getRequestName() {
        return "Get Server Config Options";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }
}
