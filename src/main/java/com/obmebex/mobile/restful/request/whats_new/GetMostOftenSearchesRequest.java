/*
 * Issues a GET against the "readerships" object type and turns the JSON reply into a list of
 * most-often-search models wrapped in a response object. When the inherited machinery reports
 * success, onRequestSuccess first deserializes the stored JSON text, then asks functionalSuccess,
 * which holds only when that response object was built. It then reports to the consumer's success
 * or failure callback under the request name. submit ignores its arguments and starts the request
 * through the inherited submission path, and no request body or parameters are sent.
 */
package com.obmebex.mobile.restful.request.whats_new;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.WhatsNewMostOftenSearchModel;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.whats_new.GetMostOftenSearchesResponse;

import java.util.ArrayList;

public class GetMostOftenSearchesRequest extends RestfulRequest<GetMostOftenSearchesResponse> {

    /**
     * Class constructor
     */
    public GetMostOftenSearchesRequest(RestfulResponseConsumer responseConsumerInterface, String newJwtToken, String readershipId) {
        super(responseConsumerInterface, newJwtToken, readershipId);
    }

    @Override
    public String getObjectType() {
        return "readerships";
    }

    @Override
    public String getObjectAction() {
        // No action segment is supplied, only the object type.
        return null;
    }

    @Override
    public void parameters(String... parametersList) {

    }

    @Override
    public String getRequestName() {
        return "Get Most Often Searches";
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload() {

    }

    /**
     * Overload called by onRequestSuccess; it ignores its argument and parses the inherited
     * mResponseJsonString instead, with a TypeToken so Gson keeps the ArrayList element type that
     * erasure would otherwise lose.
     */
    public void deserializeResponsePayload(Object response) {
        ArrayList<WhatsNewMostOftenSearchModel> ItemsList = mGson.fromJson(mResponseJsonString, new TypeToken<ArrayList<WhatsNewMostOftenSearchModel>>(){}.getType());

        // Without a parsed list mDeserializedResponse is not assigned here, so functionalSuccess
        // alone decides which callback follows.
        if (ItemsList!=null) {
            // Set the response to template.
            mDeserializedResponse = new GetMostOftenSearchesResponse(ItemsList);
        }
        else {
            Log.e("MostOftenSearchesReq", "No results found");
        }
    }

    @Override
    public boolean functionalSuccess() {
        return mDeserializedResponse != null;
    }

    @Override
    public void onRequestSuccess(Object response) {
        deserializeResponsePayload(response);

        // Deserialization must run before this check, because the check reads the field that
        // deserialization sets.
        if (functionalSuccess()) {
            mResponseConsumer.onRequestSuccess(getRequestName(), response);
        } else {
            mResponseConsumer.onRequestFailure(getRequestName(), response);
        }
    }

    @Override
    public void submit(Object... params) {
        // Arguments are ignored; the request carries no payload.
        doSubmitRequest();
    }
}
