/*
 * Shared base for document list requests: it defines the query parameter names and default values,
 * the listener contract, and the response handling that subclasses inherit. Requests are GET with
 * no body unless a subclass overrides this. On success deserializeResponsePayload parses a
 * DocumentBySearchResponse, standardizes every document and stamps the request id. It then hands
 * the list to onSuccessFromCache, which records whether a list arrived before passing control to
 * RestfulRequest.onSuccessFromCache.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.Date;
import java.util.List;

import app.categories.SourceCategories;

public abstract class DocumentRequest extends RestfulRequest<DocumentBySearchResponse> {
    public enum RequestType {
        FORCE_REFRESH_DOCUMENTS,
        NEXT_PAGE_DOCUMENT,
        GET_INITIAL_DOCUMENTS,
        GET_INITIAL_DOCS2,
    }
    
    /**
     * DocumentBySearchBFFRequest and DocumentByTagRequest call exactly one of these per response
     * when a listener is set. onDocumentsFetched gets the standardized list and group total;
     * onDocumentsFetchedError gets the raw payload and response code.
     */
    public static interface OnDocumentsFetchedListener {
        public void onDocumentsFetched(final List<Document> docs, final int totalGroups, final String requestName);
        public void onDocumentsFetchedError(String requestName, final Object payloadResponse, final int responseCode);
    }
    
    public static final String parameterValue__PAGE = "0";
    

    public static final String parameter__DUP_DOCS_CAP_SIZE = "selriTecCapSize";
    public static final String parameterValue__DUP_DOCS_CAP_SIZE = "50";

    public static final String parameter__SEARCH_QUERY_TYPE = "searchQueryType";
    public static final String parameterValue__BOOLEAN_QUERY = "boolean";

    // "{}" means no filters are applied
    public static final String parameter__FILTERS = "filters";
    public static final String parameterValue__FILTERS_EMPTY = "{}";
    
    public static final String parameter__SHOULD_RETURN_ALL_DOCUMENTS = "shouldReturnAllDocuments";
    
    public static final String parameter__FRAGMENT_SIZE = "fragmentSize";
    /**
     * Default when no fragment size was set; the social value "280" takes effect only through
     * setFragmentSize.
     */
    public static final String parameterValue__DEFAULT_FRAGMENT_SIZE = "140";
    public static final String parameterValue__SOCIAL_FRAGMENT_SIZE = "280";

    public static final String parameter__PAGE_SIZE = "pageSize";
    /**
     * Built once at class load from SourceCategories.MAX_RESULTS as a decimal string.
     */
    public static final String parameterValue__PAGE_SIZE = "" + SourceCategories.MAX_RESULTS;
    
    public static final String parameter__GROUP_FROM = "groupFrom";
    
    public static final String parameter__GROUP_OPTION = "groupOption";
    public static final String parameterValue__GROUP_OPTION_NONE = "none";
    public static final String parameterValue__GROUP_OPTION = "close";

    public static final String parameter__PAGE = "page";

    public static final String parameter__SORT_FIELD = "sortField";
    public static final String parameterValue__SORT_FIELD = "date";

    public static final String parameter__SORT_ORDER = "sortOrder";
    public static final String parameterValue__SORT_ORDER = "DESC";
    
    public static final String parameter__ADDITIONAL_FIELDS = "additionalFields";
    public static final String parameterValue__ADDITIONAL_FIELDS_BODY = "body";

    public static final String parameter__TAGNAME = "tagName";
    
    public static final String parameter__BOOLEAN_QUERY = "booleanQuery";
    
    public static final String parameter__DATE_START = "dateStart";
    public static final String parameter__DATE_END = "dateEnd";
 
    public static final String parameter__KEYPHRASE_HISTOGRAM = "keyphraseHistogram";
    public static final String parameterValue__KEYPHRASE_HISTOGRAM_DEFAULT = "100";    

   
    
    // formatted start date of the request
    public String mDateStartString;
    
    // formatted end date of the request
    public String mDateEndString;

    /**
     * Null or empty means the default is used; see getFragmentSize and getGroupOption.
     */
    private String fragmentSize;
    private String groupOption;

    // start and end dates of the request
    public Date mStartDate;
    /**
     * Kept as Date objects beside the ISO strings; both subclasses with a submit method set both
     * forms there.
     */
    public Date mEndDate;        
    // either tag name or search id for document search requests
    public String searchIdOrTagName;
    
    public DocumentRequest(RestfulResponseConsumer responseConsumer, String host, String basepath) {
        super(responseConsumer, host, basepath);
    }
    
    @Override
    public String serializeRequestPayload() {
    	return null;
    }
    
    @Override
    public void deserializeResponsePayload() {
    }
    
    public void deserializeResponsePayload(Object callbackObject) {
        // mDeserializedResponse is set before onSuccessFromCache, so that method skips creating an
        // empty wrapper.
        DocumentBySearchResponse responseWrapper = mGson.fromJson(mResponseJsonString, DocumentBySearchResponse.class);
        mDeserializedResponse = responseWrapper;
        
        
        List<Document> originalresults = responseWrapper.getResultsList();
        List<Document> results = originalresults;
        // A missing results list is tolerated here; onSuccessFromCache then records it as a
        // functional failure.
        if (results != null) {
            for (Document doc : results) {
                // Documents are standardized in place, so the list held by the response wrapper is
                // the same one passed on.
                doc.standardize();
            }
        }
        responseWrapper.setRequestId(this.getRequestId());
        
        // Control leaves through onSuccessFromCache; subclasses rely on it having run when
        // super.onRequestSuccess returns.
        onSuccessFromCache(results, callbackObject);
    }
    

    public String getFragmentSize() {
        // For example null or "" gives "140", while "280" set through setFragmentSize is returned
        // as is.
        if (fragmentSize == null || fragmentSize.isEmpty()) {
            return parameterValue__DEFAULT_FRAGMENT_SIZE;
        }
        return fragmentSize;
    }

    public void setFragmentSize(String fragmentsize) {
        fragmentSize = fragmentsize;
    }

    public String getGroupOption() {
        // Null or empty falls back to "close"; DocumentByTagRequest sends "none" directly and
        // never reads this.
        if (groupOption == null || groupOption.isEmpty()) {
            return DocumentRequest.parameterValue__GROUP_OPTION;
        }
        return groupOption;
    }

    public void setGroupOption(String groupoption) {
        groupOption = groupoption;
    }
    
    // expects the search id or tag name, start date and end date
    @Override
    public void parameters(String... params) {
        // Requires at least three elements, in the order search id or tag name, start date, end
        // date; a shorter array throws ArrayIndexOutOfBoundsException.
        parameters(params[0], params[1], params[2]);
    }
    
    /**
     * 
     * @param searcIdOrTagName | tag name, search id, or space id.
     * @param dateStartIso ISO formatted start date.
     * @param dateEndIso ISO formatted end date.
     */
    public void parameters(String searcIdOrTagName, String dateStartIso, String dateEndIso) {
        searchIdOrTagName = searcIdOrTagName;
        mDateStartString = dateStartIso;
        mDateEndString = dateEndIso;
    }
    
    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }
    
    public void onSuccessFromCache(List<Document> docsFromRequest, Object callbackObject) {
        // Null when this is called directly rather than through deserializeResponsePayload, so a
        // fresh wrapper carrying this request's id is made.
        if (mDeserializedResponse == null) {
            // need to wrap in a deserialized object. 
            mDeserializedResponse = new DocumentBySearchResponse(this.getRequestId());
        }      

        ((DocumentBySearchResponse)mDeserializedResponse).setDocuments(docsFromRequest);
        // functional success means a document list was received, empty or not
        mRequestFunctionalSuccess = (docsFromRequest != null);
        // Runs after the documents and the flag are set, so whatever
        // RestfulRequest.onSuccessFromCache triggers sees the final state.
        super.onSuccessFromCache(callbackObject);
    }
    
    @Override
    public void onRequestSuccess(Object callbackObject) {
       // Does not call RestfulRequest.onRequestSuccess. All work goes through
       // deserializeResponsePayload, which subclasses such as DupDocumentsBySearchBFFRequest
       // override.
       deserializeResponsePayload(callbackObject);
    }
}
