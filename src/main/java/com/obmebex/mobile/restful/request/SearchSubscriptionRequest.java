/*
 * Fetches the "subscriptions" resource with a GET and turns its JSON array body into a list of
 * SearchSubscriptionItem on a SearchSubscriptionResponse. functionalSuccess parses lazily if
 * needed and judges success only by that list being present.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.SearchSubscriptionItem;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.SearchSubscriptionResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchSubscriptionRequest extends RestfulRequest<SearchSubscriptionResponse> {

	public SearchSubscriptionRequest(RestfulResponseConsumer responseReceiver, String domainType, String domainExt) {
		super(responseReceiver, domainType, domainExt);
	}

	@Override
	public String getObjectType() {
		return "subscriptions";
	}

	@Override
	public String getObjectAction() {
		return null;
	}
	
	@Override
	public void parameters(String... requestState) {
	}

	@Override
	public String getRequestName() {
		return "Search Subscriptions";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	public void submit(Object... requestState) {
		doSubmitRequest();
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = new SearchSubscriptionResponse(getRequestId());
		// The body is a bare JSON array, so a TypeToken supplies the generic ArrayList type Gson
		// needs; a plain class literal would lose the element type.
		Type listType = new TypeToken<ArrayList<SearchSubscriptionItem>>() {}.getType();
		ArrayList<SearchSubscriptionItem> searchList = mGson.fromJson(mResponseJsonString, listType);
		if (searchList != null) {
			for (SearchSubscriptionItem s : searchList) {
				s.standardize();
			}
		} else {
			// A null parse result, as Gson gives for an empty body, becomes an empty list, so
			// setSearchList always receives a non-null list.
			searchList = new ArrayList<SearchSubscriptionItem>();
		}
		((SearchSubscriptionResponse) mDeserializedResponse).setSearchList(searchList);
	}

	@Override
	public boolean functionalSuccess() {
		if(mDeserializedResponse == null){
			deserializeResponsePayload();
		}
		return ((SearchSubscriptionResponse) mDeserializedResponse).getSearchList() != null;
	}

}
