/*
 * Posts a UniversalLink as JSON to the "linkingContext" resource and reads back a
 * UniversalLinkResponse. Both directions use a Gson built in serializeRequestPayload that also
 * writes null fields. deserializeResponsePayload therefore depends on serializeRequestPayload
 * having run first, because that is the only place mPrivateGson is assigned.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obmebex.mobile.model.UniversalLink;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.UniversalLinkResponse;

public class UniversalLinkRequest extends RestfulRequest<UniversalLinkResponse>{
    private Gson mPrivateGson = null;

	private String searchId;

	private UniversalLink universalLink;
	
	public UniversalLinkRequest(RestfulResponseConsumer responseReceiver, String domainType, String domainExt, UniversalLink link) {
		super(responseReceiver, domainType, domainExt);
		universalLink = link;
	}

	@Override
	public String getObjectType() {
		return "linkingContext";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "Get Universal Link";
	}
	
	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.POST;
	}

	@Override
	public void submit(Object... requestState) {
		// The link's document id is what goes to doSubmitRequest; the submit arguments are not
		// used.
		doSubmitRequest(universalLink.getDocumentId());
	}

	@Override
	public void parameters(String... requestState) {
	}
	
	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mPrivateGson.fromJson(mResponseJsonString,UniversalLinkResponse.class);
		((UniversalLinkResponse)mDeserializedResponse).setRequestId(getRequestId());
	}

	@Override
	public String serializeRequestPayload() {
		// serializeNulls makes null fields of the link appear as JSON nulls instead of being left
		// out.
		Gson privateGson = new GsonBuilder()
			.serializeNulls()
			.create();
	    mPrivateGson = privateGson;

	    return privateGson.toJson(universalLink);
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
}
