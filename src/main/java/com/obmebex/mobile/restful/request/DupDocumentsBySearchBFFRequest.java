/*
 * Posts a DupDocumentQuery as JSON to the mobile BFF document service and parses the reply as a
 * DocumentBySearchResponse. setDupDocumentQuery must be called before submit, since
 * serializeRequestPayload serializes whatever query is held. On success the inherited
 * onRequestSuccess calls this class's deserializeResponsePayload. That method standardizes the
 * documents and notifies the consumer directly, bypassing onSuccessFromCache.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.DupDocumentQuery;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.ArrayList;

import okhttp3.Request;

import app.categories.AppCache;

/**
 * <p>
 * Searches duplicate documents through the BFF layer, posting a {@code DupDocumentQuery}.
 * </p>
 * 
 */
public class DupDocumentsBySearchBFFRequest extends DocumentRequest {

    private DupDocumentQuery dupDocumentQuery;

    public DupDocumentsBySearchBFFRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
    }

    public void setDupDocumentQuery(DupDocumentQuery dupDocumentQuery)  {
        this.dupDocumentQuery = dupDocumentQuery;
    }

    @Override
    public void addHeaders(Request.Builder builder) {
        if (AppCache.authToken != null)
            builder.addHeader("Authorization", AppCache.authToken);
        builder.addHeader("Accept", "application/json, text/html; charset=utf-8");
    }
    
    @Override
    public String serializeRequestPayload() {
        return mGson.toJson(dupDocumentQuery);
    }

    @Override
    public void deserializeResponsePayload(Object callbackObject) {
        DocumentBySearchResponse documentBySearchResponse;
        ArrayList<Document> results;

        documentBySearchResponse = mGson.fromJson(mResponseJsonString, DocumentBySearchResponse.class);
        mDeserializedResponse = documentBySearchResponse;
        results = (ArrayList<Document>) documentBySearchResponse.getResultsList();

        if (results != null) {
            for (Document doc : results) {
                doc.standardize();
            }
        }
        // Success is set without checking for a results list, unlike DocumentRequest, where a null
        // list counts as failure. The consumer gets a null payload and must be non-null.
        mRequestFunctionalSuccess = true;
        mResponseConsumer.onRequestSuccess(getRequestName(), null);
    }
   
    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public String getRequestName() {
        return "Search Dup Documents BFF";
    }

    @Override
    public String getObjectType() {
        return "documents";
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public void submit(Object... params) {
        // Arguments are ignored; the request body comes solely from dupDocumentQuery.
        doSubmitRequest(null);
    }

}
