/*
 * Requests daily sentiment histograms from a caller-given domain and path, and parses the reply
 * into SentimentDataResponse. The reply is stamped with this request's id before standardize runs,
 * and success() sets the functional result.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.SentimentDataResponse;

public class SentimentDataRequest extends VolumeDataRequest<SentimentDataResponse> {

    public SentimentDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
        // Selects which histogram the shared base payload asks for.
        insObject = "dateSentimentHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<SentimentDataResponse>() {
        }.getType());
        ((SentimentDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }
}
