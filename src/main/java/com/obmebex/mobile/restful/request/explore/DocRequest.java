/*
 * Fetches a page of explore documents. The constructor takes the filter JsonObject and adds paging
 * and sort fields to it, serializeRequestPayload posts its text under object type documents, and
 * the reply is parsed into a SummaryResponse. setPageIdx rewrites the page field, so the same
 * request object can ask for later pages. An empty filter leaves jsonObject unset, which submit
 * reports as a failure instead of sending.
 */
package com.obmebex.mobile.restful.request.explore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.SummaryResponse;

import app.categories.SourceCategories;

public class DocRequest extends RestfulRequest<SummaryResponse> {
	private JsonObject jsonObject;

	public DocRequest(final RestfulResponseConsumer consumer, final JsonObject exploreFilterJson, boolean sortRelevance, boolean sortReach, boolean sortDate, int groupFrom) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
		if (exploreFilterJson.size() == 0) return;

		// The caller's JsonObject is modified in place rather than copied, so it gains the page,
		// pageSize, groupFrom and sortOptions fields.
		jsonObject = exploreFilterJson;
		jsonObject.add("page", new JsonPrimitive(0));
		jsonObject.add("pageSize", new JsonPrimitive(SourceCategories.MAX_RESULTS));
		jsonObject.add("groupFrom", new JsonPrimitive(groupFrom));
		JsonArray jsonArray = new JsonArray();
		// Sort keys are added in the fixed order date, reach, relevance. For example, sortReach
		// and sortRelevance set to true give ["reach","relevance"], and all three false give an
		// empty array.
		if (sortDate) jsonArray.add("date");
		if (sortReach) jsonArray.add("reach");
		if (sortRelevance) jsonArray.add("relevance");
		jsonObject.add("sortOptions", jsonArray);
	}

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
	}

	@Override
	public void parameters(final String... params) {
    }


    @Override
    public void submit(final Object... theObjects) {
		if (jsonObject == null) {
			onRequestFailure("null json", "request__GET_EXPLORE_DOC");
			return;
		}
        doSubmitRequest();
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, SummaryResponse.class);
		if (mDeserializedResponse != null) {
			mRequestFunctionalSuccess = true;
		}
    }

	@Override
	public String getObjectAction() {
		return null;
	}

    @Override
	public String getObjectType() {
		return "documents";
	}

	@Override
	public String serializeRequestPayload() {
		return jsonObject.toString();
	}

    @Override
    public String getRequestName() {
        return "request__GET_EXPLORE_DOC";
    }

	public void setPageIdx(int idx) {
		jsonObject.remove("page");
		jsonObject.add("page", new JsonPrimitive(idx));
	}
}
