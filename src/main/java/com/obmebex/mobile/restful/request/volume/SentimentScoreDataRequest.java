/*
 * Requests daily average-sentiment histograms. It differs from the plain sentiment request only in
 * insObject and in parsing into SentimentScoreDataResponse; the reply gets this request's id, is
 * standardized, and success() sets the result.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.SentimentScoreDataResponse;

public class SentimentScoreDataRequest  extends VolumeDataRequest<SentimentScoreDataResponse> {

    public SentimentScoreDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
        // The base isValid needs this to be non-null, so each request here sets it in its
        // constructor.
        insObject = "dateAverageSentimentHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<SentimentScoreDataResponse>() {
        }.getType());
        ((SentimentScoreDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }
}
