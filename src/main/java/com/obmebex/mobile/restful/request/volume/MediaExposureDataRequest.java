/*
 * Requests date histograms and parses the reply into MediaExposureDataResponse, stamping it with
 * this request's id, standardizing it and taking success() as the functional result.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.MediaExposureDataResponse;

public class MediaExposureDataRequest extends VolumeDataRequest<MediaExposureDataResponse> {

    public MediaExposureDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
        // Set after super so that a subclass constructor can overwrite it, as the potential-reach
        // request does.
        insObject = "dateHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<MediaExposureDataResponse>() {
        }.getType());
        ((MediaExposureDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }
}
