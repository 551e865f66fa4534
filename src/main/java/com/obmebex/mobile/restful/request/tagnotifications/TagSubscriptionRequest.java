/*
 * Fetches the list of tag subscriptions with a bodyless GET on the mobile BFF tag service path and
 * wraps the parsed items in a TagSubscriptionResponse tied to this request's id. functionalSuccess
 * parses lazily, so the result can be read whether or not the base class has already called
 * deserializeResponsePayload.
 */
package com.obmebex.mobile.restful.request.tagnotifications;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.tagnotifications.TagSubscriptionItem;
import com.obmebex.mobile.restful.response.tagnotifications.TagSubscriptionResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TagSubscriptionRequest extends RestfulRequest<TagSubscriptionResponse> {
    public TagSubscriptionRequest(RestfulResponseConsumer requester) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1/tags");
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = new TagSubscriptionResponse(getRequestId());
        // The reply is a bare JSON array, so a TypeToken carries the
        // ArrayList<TagSubscriptionItem> element type that type erasure would otherwise lose.
        Type listType = new TypeToken<ArrayList<TagSubscriptionItem>>(){}.getType();

        ArrayList<TagSubscriptionItem> tagSubscriptionItemArrayList = mGson.fromJson(mResponseJsonString, listType);
        mDeserializedResponse.setTagSubscriptionItems(tagSubscriptionItemArrayList);
    }

    @Override
    public boolean functionalSuccess() {
        if (mDeserializedResponse == null) {
            deserializeResponsePayload();
        }

        // Dereferenced with no null check because deserializeResponsePayload always assigns a new
        // response before it parses anything.
        return mDeserializedResponse.success();
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "subscription";
    }

    @Override
    public void parameters(String... strings) {

    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getRequestName() {
        return "TagSubscriptionRequest";
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }
}
