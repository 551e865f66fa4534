/*
 * Sends a GET to the image service path on the mobile BFF domain and parses the reply into
 * ImageServiceResponse, taking functional success from the parsed response.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ImageServiceResponse;

public class ImageServiceRequest extends RestfulRequest<ImageServiceResponse>
{
    public ImageServiceRequest(RestfulResponseConsumer requestCallbackObj) {
        super(requestCallbackObj, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/imageService/v1");
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload()
    {
        mDeserializedResponse =
            mGson.fromJson(mResponseJsonString, ImageServiceResponse.class);
        // Requires a body that parses to an object, because the parsed response is read
        // immediately to set the flag.
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    @Override
    public boolean functionalSuccess()
    {
        // Reads the stored response without parsing, so it must be called only after
        // deserializeResponsePayload has run.
        return mDeserializedResponse.success();
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public void parameters(String... params) {
    }

    @Override
    public void submit(Object... extraInfo) {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "parameters";
    }

    @Override
    public String getRequestName()
    {
        return "Image service";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }
}
