/*
 * Saves a batch of search subscriptions with a PUT. Callers fill the batch through add and clear,
 * which forward to the nested SaveSubscriptionsBucket, and submit sends it as JSON. The response
 * is read as a list of ResponseObject entries, each with a search id, and wrapped with this
 * request's id. The static helper tells callers which info categories may be saved as search
 * subscriptions.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.SingleSearchSubscriptionItem;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.NotificationResponse;
import com.obmebex.mobile.restful.response.SaveToggleSubscriptionResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SaveToggleSubscriptionRequest extends RestfulRequest<SaveToggleSubscriptionResponse> {

    /**
     * Holds the pending items. It is created once in the constructor and reused, so items stay
     * until clear is called.
     */
    @Expose
    @SerializedName(value = "searchSubscriptions")
    private SaveSubscriptionsBucket searchSubscriptions;

    public SaveToggleSubscriptionRequest(RestfulResponseConsumer responseConsumer, String domain, String path) {
        super(responseConsumer, domain, path);
        searchSubscriptions = new SaveSubscriptionsBucket();
    }

    public static boolean allowSingleSearchSubscriptionItemSearchType(InfoType singleSearchSubscription) {
        // The broadcast and rss categories are rejected; any other value, including a null
        // category, is allowed.
        if ("broadcast".equals(singleSearchSubscription.category)) {
            return false;
        } else if ("rss".equals(singleSearchSubscription.category)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "subscriptions";
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.PUT;
    }

    @Override
    public String getRequestName() {
        return "Save Search Subscription";
    }

    @Override
    public void deserializeResponsePayload() {

        // The anonymous TypeToken subclass preserves the generic List<ResponseObject> type that
        // Gson needs at runtime.
        Type type =new TypeToken<List<ResponseObject>>() {}.getType();
        List<ResponseObject> responseObjects = mGson.fromJson(mResponseJsonString, type);

        // If the body parses to null, no response is set and mRequestFunctionalSuccess is left as
        // it was.
        if (responseObjects != null) {
            mDeserializedResponse = new SaveToggleSubscriptionResponse(getRequestId(), responseObjects);
            mRequestFunctionalSuccess = mDeserializedResponse.success();
        }
    }

    @Override
    public String serializeRequestPayload() {
        // A plain Gson ignores @Expose here. The body is an object whose searchSubscriptions key
        // holds the list, e.g. {"searchSubscriptions":[...]}.
        return new GsonBuilder().create().toJson(searchSubscriptions);
    }

    @Override
    public void submit(Object... p) {
        doSubmitRequest();
    }

    @Override
    public void parameters(String... p) {
    }
    
    public List<SingleSearchSubscriptionItem> getRequestSubscriptions() {
        // Returns the bucket's own list, so a caller's changes alter the pending batch.
        return searchSubscriptions.mSubscriptions;
    }

    public int count() {
        return searchSubscriptions.mSubscriptions.size();
    }

    public void add(SingleSearchSubscriptionItem singleSearchSubscriptionItem) {
        searchSubscriptions.add(singleSearchSubscriptionItem);
    }

    public void clear() {
        searchSubscriptions.clear();
    }
    
    public static class ResponseObject extends NotificationResponse {
        @Expose
        @SerializedName("searchId")
        private String searchId;
    }

    /**
     * A non-static inner class; its private constructor is called only from the outer constructor.
     */
    public class SaveSubscriptionsBucket {
        @Expose
        @SerializedName(value = "searchSubscriptions")
        private List<SingleSearchSubscriptionItem> mSubscriptions;

        private SaveSubscriptionsBucket() {
            mSubscriptions = new ArrayList<>();
        }

        public void add(SingleSearchSubscriptionItem singleSearchSubscriptionItem) {
            mSubscriptions.add(singleSearchSubscriptionItem);
        }

        public void clear() {
            mSubscriptions.clear();
        }
    }
}
