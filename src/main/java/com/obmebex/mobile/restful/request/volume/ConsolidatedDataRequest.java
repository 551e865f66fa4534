/*
 * Requests consolidated count histograms from the mobile BFF volume service and counts a reply as
 * a functional success only when it holds at least one result. It sends a fixed false
 * previous-range flag. Unlike the base class, submit skips the isValid check.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.ConsolidatedDataResponse;

public class ConsolidatedDataRequest extends VolumeDataRequest<ConsolidatedDataResponse> {

    public ConsolidatedDataRequest(RestfulResponseConsumer consumer) {
        super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        insObject = "genericCountHistograms";
    }

    @Override
    public void deserializeResponsePayload() {

        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<ConsolidatedDataResponse>() {
        }.getType());
        mDeserializedResponse.standardize();
        // A null or empty results list marks the request as functionally failed even when the call
        // itself returned.
        mRequestFunctionalSuccess = ((ConsolidatedDataResponse) mDeserializedResponse).getResultsList() != null && ((ConsolidatedDataResponse) mDeserializedResponse).getResultsList().size() > 0;
    }

    @Override
    public String serializeRequestPayload() {
        // Added before super renders the payload; initPayload only adds keys, so this flag stays
        // in the JSON.
        payload.addProperty("fetchDataForPreviousRange", Boolean.toString(false));
        return super.serializeRequestPayload();
    }

    @Override
    public String getObjectType() {
        return "consolidated";
    }

    @Override
    public String getRequestName() {
        return "Unread Content By User By Search";
    }

    @Override
    public void submit(Object... parameters) {
        // Needs at least one argument; calling submit with none throws
        // ArrayIndexOutOfBoundsException.
        doSubmitRequest(parameters[0]);
    }
}
