/*
 * Fetches documents attached to one tag and passes them to an OnDocumentsFetchedListener. submit
 * URL-encodes the tag name, records it with ISO dates and paging values, then calls
 * doSubmitRequest. getRequestParameters builds a "/taggeddocuments" path plus query from that
 * state. The response goes through the DocumentRequest deserialization path first. After that,
 * this class notifies the consumer, if any, and then exactly one of the listener's callbacks.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import app.categories.AppCache;

import app.gui.DateHelper;

import app.gui.HttpUtils;

/**
 * <p>
 * HTTP Request for documents associated with a particular tag.
 * </p>
 * 
 */
public class DocumentByTagRequest extends DocumentRequest {
    public static final String parameterValue__ADDITIONAL_FIELDS = "body";
    private DocumentRequest.OnDocumentsFetchedListener docsFetchedListener;
    private int paginationIdx;
    private int pageSize;
    private int groupFrom;

    /**
     * The base class receives a null consumer; callers are reached through the listener.
     */
    public DocumentByTagRequest(final OnDocumentsFetchedListener listener, String host, String basepath) {
        super (null, host, basepath);
        docsFetchedListener = listener;
    }
    
    @Override
    public void addHeaders(Request.Builder builder) {
        if (AppCache.authToken != null)
            builder.addHeader("Authorization", AppCache.authToken);
        builder.addHeader("Accept", "application/json, text/html; charset=utf-8");
    }

    @Override
    public String getRequestParameters() {
        HashMap<String, String> map = new HashMap<String, String>();

        // Holds the URL-encoded form, because submit encodes searchId before storing it through
        // parameters.
        map.put(DocumentByTagRequest.parameter__TAGNAME, searchIdOrTagName);
        map.put(DocumentRequest.parameter__ADDITIONAL_FIELDS, DocumentByTagRequest.parameterValue__ADDITIONAL_FIELDS);
        map.put(DocumentRequest.parameter__DATE_END, mDateEndString);
        map.put(DocumentRequest.parameter__DATE_START, mDateStartString);
        // Unlike the BFF search, this request fixes grouping to "none", asks for the "body" field,
        // caps duplicates at "50" and sends no fragment size. setGroupOption and setFragmentSize
        // therefore have no effect here.
        map.put(DocumentRequest.parameter__DUP_DOCS_CAP_SIZE, DocumentByTagRequest.parameterValue__DUP_DOCS_CAP_SIZE);
        map.put(DocumentRequest.parameter__GROUP_OPTION, DocumentRequest.parameterValue__GROUP_OPTION_NONE);
        map.put(DocumentRequest.parameter__PAGE_SIZE, String.valueOf(pageSize));
        map.put(DocumentRequest.parameter__GROUP_FROM, String.valueOf(groupFrom));
        map.put(DocumentRequest.parameter__PAGE, String.valueOf(paginationIdx));
        map.put(DocumentRequest.parameter__SORT_FIELD, DocumentRequest.parameterValue__SORT_FIELD);
        map.put(DocumentRequest.parameter__SORT_ORDER, DocumentRequest.parameterValue__SORT_ORDER);
        
        // Returns a path segment followed by the query, not a bare query as
        // DocumentBySearchBFFRequest does.
        return "/taggeddocuments" + HttpUtils.buildQuery(map);
    }
    
    @Override
    public void onRequestFailure(final Object payloadResponse) {
        if (mResponseConsumer != null) {
            mResponseConsumer.onRequestFailure(getRequestName(), payloadResponse);
        }
        if (docsFetchedListener != null) {
            docsFetchedListener.onDocumentsFetchedError(getRequestName(), payloadResponse, getResponseCode());   
        }
    }


    @Override
    public void onRequestSuccess(Object payloadResponse) {
        // By the time this returns, deserializeResponsePayload has standardized the documents and
        // set functionalSuccess() through onSuccessFromCache.
        super.onRequestSuccess(payloadResponse);
        
        if (mResponseConsumer != null) {
            mResponseConsumer.onRequestSuccess(getRequestName(), payloadResponse);
        }
        
        // This class's request name passes the name test, so success is decided by
        // functionalSuccess() alone: a non-null results list, even an empty one, goes to
        // onDocumentsFetched.
        if (("Search Documents".equals(getRequestName()) 
                || "Search Documents BFF".equals(getRequestName()) 
                || "Tag Documents".equals(getRequestName()))
                && functionalSuccess()) {
            
            if (docsFetchedListener != null) {
                DocumentBySearchResponse resp = (DocumentBySearchResponse)getDeserializedResponse();
                docsFetchedListener.onDocumentsFetched(resp.getResultsList(), getDeserializedResponse().getTotalGroups(), getRequestName());
                return;
            }
        }
        
        // Reached when no results list was parsed; the listener then gets the raw payload and the
        // response code instead of documents.
        if (docsFetchedListener != null) {
            docsFetchedListener.onDocumentsFetchedError(getRequestName(), payloadResponse, getResponseCode());
        }    
    }
    
    @Override
    public void submit(Object... params) {
        // Same seven positional arguments as DocumentBySearchBFFRequest.submit; a short array, a
        // wrong type or a null int throws.
        submit(
            (String)(params[0]),
            (Date)(params[1]),
            (Date)(params[2]),
            (RequestType)(params[3]),
            (int)params[4],
            (int)params[5],
            (int)params[6]
        );
    }

    public void submit(String searchId, Date dateStart, Date dateEnd, RequestType type, int page, int pagesize, int groupfrom) {
        mStartDate = dateStart;
        mEndDate = dateEnd;
        paginationIdx = page;
        pageSize = pagesize;
        groupFrom = groupfrom;

        // Encoding happens before parameters, so searchIdOrTagName and the query map both see the
        // encoded value.
        searchId = HttpUtils.urlEncode(searchId);
        parameters(searchId,
                   DateHelper.formatIsoUtc(dateStart),
                   DateHelper.formatIsoUtc(dateEnd));
        doSubmitRequest(type);
    }
    
    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "tags";
    }

    @Override
    public String getRequestName() {
        return "Tag Documents";
    }

}
