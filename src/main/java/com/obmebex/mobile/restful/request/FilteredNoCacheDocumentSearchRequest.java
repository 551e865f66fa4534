/*
 * Builds and sends a POST search for documents in a date range, narrowed by optional agents, tags,
 * RSS feeds, extra named value lists and a social author, and hands back the results. The filters
 * are set by initMembers, either directly or from a FilteredDocumentSearchParameters. A submit
 * overload stores the dates and paging values, formats the dates through parameters and starts the
 * call. serializeRequestPayload reads all those fields into one JSON object, and
 * deserializeResponsePayload parses the reply, standardizes each document and passes the list on.
 * Results reach a RestfulResponseConsumer, an OnDocumentsFetchedListener, or both, depending on
 * which the constructor was given.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import app.categories.AppCache;
import app.categories.SourceCategories;
import app.gui.DateHelper;

public class FilteredNoCacheDocumentSearchRequest extends DocumentRequest {
    public final static String SOCIAL_AUTHOR = "socialAuthor";
    /**
     * Set only by the listener constructor; the other constructors leave it null, and the
     * callbacks check for that.
     */
    private OnDocumentsFetchedListener docsFetchedListener;
    /**
     * Default page size until a paging submit overload replaces it.
     */
    private int pageSize = SourceCategories.MAX_RESULTS;
    private String socialAuthor;
    private List<String> agents;
    private List<String> tags;
    private List<String> rssFeeds;
    private HashMap<String, List<String>> paramLists;
    private JsonObject payload = new JsonObject();
    private int paginationIdx;
    private int groupFrom;

    public FilteredNoCacheDocumentSearchRequest(RestfulResponseConsumer responseConsumer) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
    }

    /**
     * A null paramLists leaves the previous map in place rather than clearing it.
     */
    public void initMembers(List<String> agents, List<String> tags, List<String> rssFeeds, HashMap<String, List<String>> paramLists) {
        this.agents = agents;
        this.tags = tags;
        this.rssFeeds = rssFeeds;
        if (paramLists != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, List<String>> paramsMap2 = (HashMap<String, List<String>>) paramLists.clone();
            this.paramLists = paramsMap2;
        }
    }

    public FilteredNoCacheDocumentSearchRequest(OnDocumentsFetchedListener listener, FilteredDocumentSearchParameters params) {
        // No consumer is passed here, so results and errors go only to the listener.
        super(null, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
        initMembers(params);
        this.docsFetchedListener = listener;
    }

    public FilteredNoCacheDocumentSearchRequest(RestfulResponseConsumer responseConsumer, List<String> agents, List<String> tags, List<String> rssFeeds, HashMap<String, List<String>> paramLists) {
        super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/documentService/v1");
        initMembers(agents, tags, rssFeeds, paramLists);
    }

    /**
     * Also reads the social author, which the four-list overload does not set.
     */
    public void initMembers(FilteredDocumentSearchParameters params) {
        initMembers(params.getAgents(), params.getTags(), params.getRssFeeds(), params.getParams());
        this.socialAuthor = params.getSocialAuthorId();
    }

    /**
     * Page index and groupFrom keep their earlier values, or 0 on a fresh request; page size keeps
     * its earlier value, or SourceCategories.MAX_RESULTS. All are sent as such.
     */
    public void submit(String start, String end, DocumentRequest.RequestType requestType) {
        SimpleDateFormat mdy = DateHelper.monthDayYear;
        mRequestSubmitTime = new Date().getTime();
        parameters(null, start, end);
        doSubmitRequest(requestType);
    }

    public void submit(String kwClause, Date startDate, Date endDate, DocumentRequest.RequestType requestType, int paginationIdx, int pageSize, int groupFrom) {
        // kwClause is not passed on, so the call behaves the same as the overload without it.
        submit(startDate, endDate, requestType, paginationIdx, pageSize, groupFrom);
    }

    public void submit(Date startDate, Date endDate, DocumentRequest.RequestType requestType, int paginationIdx, int pageSize, int groupFrom) {
        // Kept in fields because serializeRequestPayload reads them later, when the request body
        // is built.
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        this.paginationIdx = paginationIdx;
        this.pageSize = pageSize;
        this.groupFrom = groupFrom;
        // Dates are sent as ISO strings with a zone offset, produced by DateHelper.
        parameters(null, DateHelper.formatIsoOffset(startDate), DateHelper.formatIsoOffset(endDate));
        doSubmitRequest(requestType);
    }

    @Override
    public void submit(Object... params) {
        // params[0] is skipped, matching the kwClause position. The remaining six must be Date,
        // Date, RequestType and three Integers, or the casts throw.
        submit((Date) params[1], (Date) params[2], (DocumentRequest.RequestType) params[3], (int) params[4], (int) params[5], (int) params[6]);
    }

    @Override
    public String getRequestName() {
        return "Filtered No Cache Document Search";
    }

    @Override
    public void addHeaders(Request.Builder builder) {
        // The Authorization header is added only when a token is cached; the request is still sent
        // without it.
        if (AppCache.authToken != null)
            builder.addHeader("Authorization", AppCache.authToken);
        builder.addHeader("Accept", "application/json, text/html; charset=utf-8");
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
    public String serializeRequestPayload() {
        payload.addProperty("dateEnd", mDateEndString);
        payload.addProperty("dateStart", mDateStartString);
        payload.addProperty("selriTecCapSize", "50");
        payload.addProperty("fragmentSize", getFragmentSize());
        payload.addProperty("groupOption", "close");
        // page and pageSize first get defaults, which are overwritten below, because a second
        // addProperty with the same key replaces the first. With pageSize 25 and paginationIdx 2
        // the body carries "pageSize":"25" and "page":"2".
        payload.addProperty("page", "0");
        payload.addProperty("pageSize", DocumentRequest.parameterValue__PAGE_SIZE);
        payload.addProperty("sortField", "date");
        payload.addProperty("sortOrder", "DESC");
        payload.addProperty("pageSize", String.valueOf(pageSize));
        payload.addProperty("groupFrom", String.valueOf(groupFrom));
        payload.addProperty("page", String.valueOf(paginationIdx));

        // Asks for the body field to be included with each result.
        JsonArray addFields = new JsonArray();
        addFields.add("body");
        payload.add("additionalFields", addFields);

        // Each filter list is sent only when it is non-null and non-empty, so an empty list adds
        // no key at all rather than an empty array.
        if (agents != null) {
            JsonArray array = new JsonArray();
            Iterator iterator = agents.iterator();
            while (iterator.hasNext()) {
                array.add((String) iterator.next());
            }
            if (array.size() > 0)
                payload.add("agents", array);
        }
        if (tags != null) {
            JsonArray array = new JsonArray();
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                array.add((String) iterator.next());
            }
            if (array.size() > 0)
                payload.add("tags", array);
        }
        if (rssFeeds != null) {
            JsonArray array = new JsonArray();
            Iterator iterator = rssFeeds.iterator();
            while (iterator.hasNext()) {
                array.add((String) iterator.next());
            }
            if (array.size() > 0)
                payload.add("rssFeeds", array);
        }
        // Each non-empty entry becomes its own top-level array under its key, e.g.
        // {"sources":["a","b"]} adds "sources":["a","b"]. These are added after the fixed keys, so
        // a matching key replaces them.
        if (paramLists != null) {
            Iterator iterator = paramLists.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> list = (Map.Entry<String, List<String>>) iterator.next();
                String key = (String) list.getKey();
                List<String> values = (List<String>) list.getValue();
                if (values != null) {
                    JsonArray array = new JsonArray();
                    Iterator valueIterator = values.iterator();
                    while (valueIterator.hasNext()) {
                        array.add((String) valueIterator.next());
                    }
                    if (array.size() > 0)
                        payload.add(key, array);
                }
            }
        }
        // The author id goes in as a single string, not as an array.
        if (socialAuthor != null) {
            payload.addProperty("socialAuthor", socialAuthor);
        }
        return mGson.toJson(payload);
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public void onRequestFailure(Object responseTag) {
        // Each receiver is checked for null, since the constructors may leave one of them empty.
        if (mResponseConsumer != null) {
            mResponseConsumer.onRequestFailure(getRequestName(), responseTag);
        }
        if (docsFetchedListener != null) {
            docsFetchedListener.onDocumentsFetchedError(getRequestName(), responseTag, getResponseCode());
        }
    }

    @Override
    public void onRequestSuccess(Object responseTag) {
        // The consumer hears success (through onSuccessFromCache) whenever the HTTP call succeeded.
        super.onRequestSuccess(responseTag);
        // The listener gets documents
        // only when functionalSuccess() holds, and otherwise gets the error with the response
        // code.
        if (functionalSuccess() && docsFetchedListener != null)
            docsFetchedListener.onDocumentsFetched(((DocumentBySearchResponse) getDeserializedResponse()).getResultsList(), getDeserializedResponse().getTotalGroups(), getRequestName());
        else if (docsFetchedListener != null)
            docsFetchedListener.onDocumentsFetchedError(getRequestName(), responseTag, getResponseCode());
    }

    @Override
    public void deserializeResponsePayload(Object requestTag) {
        // Gson fills the response type from the raw JSON string, and the documents are then
        // standardized before any receiver sees them.
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, DocumentBySearchResponse.class);
        List<Document> newDocs = ((DocumentBySearchResponse) mDeserializedResponse).getResultsList();
        // A null result list skips standardizing but is still passed on.
        if (newDocs != null) {
            for (Document doc : newDocs) {
                doc.standardize();
            }
        }
        // Tags the response with this request's id.
        mDeserializedResponse.setRequestId(getRequestId());
        onSuccessFromCache(newDocs, requestTag);
    }

}
