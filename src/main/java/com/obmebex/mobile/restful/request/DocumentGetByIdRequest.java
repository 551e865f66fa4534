/*
 * Fetches one document by id from the mobile BFF document service as a GET with no body. The
 * constructor stores the id, which getObjectAction returns, and parameters optionally sets the
 * additionalFields value that getRequestParameters turns into a query. On success the raw JSON is
 * parsed into a DocumentGetByIdResponse, the request is marked functionally successful and the
 * consumer is told.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import java.util.HashMap;

import app.gui.HttpUtils;

/**
 * Get a specific document by its docId.
 * 
 */
public class DocumentGetByIdRequest extends RestfulRequest<DocumentGetByIdResponse> {

    // id of the requested document
    public String mDocId = null;
    // value of the additionalFields parameter
    public String mAdditionalFields = null;

    public static final String parameter__ADDITIONAL_FIELDS = "additionalFields";
    public static final String HOSTED_CONTENT_PARAM = "hostedContent";

    // ====================================================
    // methods relating to the doocument id get request 
    // ====================================================
    public DocumentGetByIdRequest(RestfulResponseConsumer responseConsumer, String documentID) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
        mDocId = documentID;
    }

    // the first parameter, if given, is the additionalFields value
    @Override
    public void parameters(String... params) {
    	// An empty call leaves any earlier additionalFields value in place; extra elements are
    	// ignored.
    	if (params.length > 0) {
    		mAdditionalFields = params[0];
    	}
    }


    @Override
    public String getRequestName() {
        return "Get Document By DocId";
    }

    @Override
    public String getObjectType() {
        return "documents";
    }

    @Override
    public String getObjectAction() {
        return mDocId == null ? null : mDocId;
    }

    // adds the additionalFields parameter when it is set
    @Override
    public String getRequestParameters() {
    	// With mAdditionalFields "body" the map holds additionalFields=body; with null no query is
    	// sent at all.
    	if (mAdditionalFields != null) {
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put(DocumentGetByIdRequest.parameter__ADDITIONAL_FIELDS, mAdditionalFields);
    		return HttpUtils.buildQuery(map);
    	} else {
    		return "";
    	}
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String serializeRequestPayload() {
        // No payload for GET.
        return null;
    }

    @Override
    public void deserializeResponsePayload() {
    }
    
    /**
     * Called from onRequestSuccess; it fills mDeserializedResponse, while the no-argument version
     * does nothing. callbackObject is not used.
     */
    public void deserializeResponsePayload(Object callbackObject) {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, DocumentGetByIdResponse.class);
    }
    
    public Document getDocumentFromResponse() {
        // Parses the stored JSON afresh on each call rather than reusing mDeserializedResponse.
        Document doc = mGson.fromJson(mResponseJsonString, Document.class);
        return doc;
    }  
    
    @Override
    public void onRequestSuccess(Object callbackObject) {
        deserializeResponsePayload(callbackObject);
        // Success is marked without checking the parsed content, and mResponseConsumer must be
        // non-null here since it is called unguarded.
        mRequestFunctionalSuccess = true;
        mResponseConsumer.onRequestSuccess(getRequestName(), callbackObject);
    }

	@Override
	public void submit(Object... params) {
		// Arguments are ignored: the document id comes from the constructor and additionalFields
		// from parameters, which must be called first to take effect.
		doSubmitRequest(null);
	}
}
