/*
 * Requests the top ten country histograms from the mobile BFF and refuses to submit unless some
 * tags or agents are selected. The base payload gains a fixed size, and the reply is parsed,
 * stamped with the request id and standardized like the other volume requests.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.TopLocationsDataResponse;

public class TopLocationsDataRequest extends VolumeDataRequest<TopLocationsDataResponse> {

    public TopLocationsDataRequest(RestfulResponseConsumer consumer) {
        super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        insObject = "countryHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<TopLocationsDataResponse>() {
        }.getType());
        ((TopLocationsDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    @Override
    public JsonObject initPayload() {
        payload = super.initPayload();
        // Fixed at ten; unlike the keyphrase request, there is no setter for it.
        payload.addProperty("size", 10);
        return payload;
    }

    @Override
    public boolean isValid() {
        // If tags and agents are both null or empty, submit logs an error instead of sending, even
        // when the dates are valid.
        return super.isValid() && (tags != null && !tags.isEmpty() || agents != null && !agents.isEmpty());
    }
}
