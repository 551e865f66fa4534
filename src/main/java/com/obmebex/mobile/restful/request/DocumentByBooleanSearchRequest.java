/*
 * Runs a boolean-query document search as a POST to the documentsBySearch resource. Callers fill
 * mBooleanQueryValues with field-to-value pairs. At submission serializeRequestPayload calls
 * setRequestPayload, which writes the inherited date range, fixed paging and sort settings and the
 * joined query into mRequestPayloadJsonObject. Success also requires at least one document in the
 * parsed response.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API request for a response listing documents in various templates using a criteria statement
 * that allows multiple sub queries defined by ANDs, Nots, ORs and "".
 */
public class DocumentByBooleanSearchRequest extends DocumentBySearchBFFRequest {

    public HashMap<String, String> mBooleanQueryValues = new HashMap<>();
    public JSONObject mRequestPayloadJsonObject = new JSONObject();

    public DocumentByBooleanSearchRequest(RestfulResponseConsumer theResponseConsumer) {
        super(theResponseConsumer);
    }

    @Override
    public boolean functionalSuccess() {
        // A search with no matching documents counts as a failure even when the parent accepts the
        // response.
        return super.functionalSuccess() && (((DocumentBySearchResponse) getDeserializedResponse()).getDocuments(false).size() > 0);
    }

    public String generateBooleanQueryValue() {
        // Pairs are joined as key:value with " AND ", e.g. {source=news, lang=en} gives
        // "source:news AND lang:en" in HashMap iteration order, which is unspecified; an empty map
        // yields an empty query.
        String booleanQueryString = "";
        for (String booleanType : mBooleanQueryValues.keySet()) {
            String valueForType = mBooleanQueryValues.get(booleanType);
            if (!booleanQueryString.isEmpty()) {
                booleanQueryString += " AND ";
            }
            booleanQueryString += booleanType + ":" + valueForType;
        }
        return booleanQueryString;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "documentsBySearch";
    }

    @Override
    public String getRequestName() {
        return "Boolean Search Document";
    }

    @Override
    public String getRequestParameters() {
        // No query string; all search input travels in the POST body.
        return "";
    }

    @Override
    public String serializeRequestPayload() {
        // Rebuilt on every serialization; put replaces existing keys, so repeated submits send one
        // set of fields with the current values.
        setRequestPayload();
        return mRequestPayloadJsonObject.toString();
    }

    public void setRequestPayload() {
        try {
            mRequestPayloadJsonObject.put("dateEnd", mDateEndString);
            mRequestPayloadJsonObject.put("dateStart", mDateStartString);
            // The page is sent as the string "0", so every search asks for the first page.
            mRequestPayloadJsonObject.put("page", "0");
            mRequestPayloadJsonObject.put("pageSize", DocumentRequest.parameterValue__PAGE_SIZE);
            mRequestPayloadJsonObject.put("sortField", "date");
            mRequestPayloadJsonObject.put("sortOrder", "DESC");
            mRequestPayloadJsonObject.put("searchQueryType", "boolean");
            // filters is sent as the string "{}", not as a nested JSON object.
            mRequestPayloadJsonObject.put("filters", "{}");
            mRequestPayloadJsonObject.put("keyphraseHistogram", "100");
            mRequestPayloadJsonObject.put("booleanQuery", generateBooleanQueryValue());

        } catch (JSONException e) {
            // A JSONException is only printed; keys put before it stay in the payload.
            e.printStackTrace();
        }
    }
}
