/*
 * Fetches keyphrase histograms from a caller-chosen domain and path, asking for stemmed phrases
 * and a configurable number of them, 10 by default. The parsed reply is tagged with this request's
 * id, and then standardize and success decide the outcome.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.KeyphraseTrendDataResponse;

public class KeyphraseTrendDataRequest extends VolumeDataRequest<KeyphraseTrendDataResponse> {

    private int mNumPhrases = 10;
    public KeyphraseTrendDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
        insObject = "keyphraseHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<KeyphraseTrendDataResponse>() {
        }.getType());
        ((KeyphraseTrendDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    public int getNumPhrases() {
        return mNumPhrases;
    }

    @Override
    public String serializeRequestPayload() {
        // Sent as the string "true", not as a JSON boolean.
        payload.addProperty("stemming", "true");
        // Read only when the payload is built, so setNumPhrases must run first; for example,
        // setNumPhrases(25) sends "size": 25.
        payload.addProperty("size", mNumPhrases);
        return super.serializeRequestPayload();
    }

    public void setNumPhrases(int numPhrases) {
        this.mNumPhrases = numPhrases;
    }
}
