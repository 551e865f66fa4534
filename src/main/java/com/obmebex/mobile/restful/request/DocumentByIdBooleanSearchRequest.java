package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.RestfulResponseConsumer;

import org.json.JSONException;

/**
 * A convenience HTTP request to search a specific document by Id. See
 * {@code DocumentByBooleanSearchRequest}
 * 
 */

public class DocumentByIdBooleanSearchRequest extends DocumentByBooleanSearchRequest {
    /**
     * Key under which the document id is kept in the boolean query values read and written below.
     */
    public static String DOC_ID_PARAMETER  = "id";
    
    // the query request a single document
    public static String RETURN_ONE_DOC = "1";

    
    /**
     * @param responseConsumer : the consumer of the results of the
     *            request
     */
    public DocumentByIdBooleanSearchRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer);
    }
    
    // ====================================================
    // helper method relating to specific parameters
    // ====================================================
    /**
     * @return document id boolean search request parameter
     */
    public String getDocumentId() {
        return mBooleanQueryValues.get(DOC_ID_PARAMETER);
    }
    

    /**
     * Sets the document id boolean search parameter
     * @param documentId : document id
     */
    public void setDocumentId(String documentId) {
        mBooleanQueryValues.put(DOC_ID_PARAMETER, documentId);
    }

    
    @Override
    public String getRequestName() {
        return "Search Document By DocId";
    }

    @Override
    public String getRequestParameters() {
        // No query string is sent; the search is carried in the payload built by
        // setRequestPayload.
        return "";
    }
    
    @Override
    public void setRequestPayload() {
        // The base payload is built first so that the page size set below overwrites any value the
        // parent put under the same key.
        super.setRequestPayload();
        
        // modifies the base class request payload
        try {
            // request only a single document
            mRequestPayloadJsonObject.put("pageSize", DocumentByIdBooleanSearchRequest.RETURN_ONE_DOC);

        } catch (JSONException exception) {
            // A failure here is only printed, and the request goes out with the base payload
            // unchanged.
            exception.printStackTrace();
        }
    }
}
