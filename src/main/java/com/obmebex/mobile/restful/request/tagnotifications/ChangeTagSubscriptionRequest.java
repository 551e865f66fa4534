/*
 * Sends a PUT of one ChangeTagSubscriptionItem as JSON to the mobile BFF tag service path, the
 * same path that TagSubscriptionRequest reads with GET. The body is built by a Gson that writes
 * only exposed fields, and the response body is never read.
 */
package com.obmebex.mobile.restful.request.tagnotifications;

import com.google.gson.GsonBuilder;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class ChangeTagSubscriptionRequest extends RestfulRequest<HttpStatusCodeSimpleResponse> {

    private ChangeTagSubscriptionItem changeTagSubscriptionItem;

    public ChangeTagSubscriptionRequest(RestfulResponseConsumer requester, ChangeTagSubscriptionItem changeTagSubscriptionItem) {
        super(requester, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/tagservice/v1/tags");
        this.changeTagSubscriptionItem = changeTagSubscriptionItem;
    }

    @Override
    public void deserializeResponsePayload() {
        // Success is set without reading mResponseJsonString, so any reply that reaches this
        // method counts as success, and mDeserializedResponse is not assigned here.
        mRequestFunctionalSuccess = true;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.PUT;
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
    public String getRequestName() {
        return "request__CHANGE_TAG_SUBSCRIPTION";
    }

    public ChangeTagSubscriptionItem getTagSubscriptionItem() {
        return changeTagSubscriptionItem;
    }

    @Override
    public String serializeRequestPayload() {
        // A fresh Gson writes only @Expose fields; an item ("c1", "t1", "Work", true) becomes
        // {"companyId":"c1","tagId":"t1","name":"Work","toggle":true}, and null strings are left
        // out.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(changeTagSubscriptionItem);
    }

    @Override
    public void parameters(String... strings) {

    }

    @Override
    public void submit(Object... trigger) {
        doSubmitRequest();
    }
}
