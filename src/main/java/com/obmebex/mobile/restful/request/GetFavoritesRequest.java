/*
 * Fetches the user's favorites with a GET, sending no body, and parses the reply into
 * GetFavoritesResponse with Gson.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.GetFavoritesResponse;

public class GetFavoritesRequest extends RestfulRequest<GetFavoritesResponse> {

	public GetFavoritesRequest(RestfulResponseConsumer responseConsumer) {
		super(responseConsumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1/users");
	}

	@Override
	public void submit(Object... parms) {
		doSubmitRequest();
	}

	@Override
	public void deserializeResponsePayload() {

		// Marked as functional success before parsing, so any reply that reaches here counts as
		// success, even if Gson yields null.
		mRequestFunctionalSuccess = true;
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, GetFavoritesResponse.class);

	}

	@Override
	public String getRequestName() {
		return "request__GET_FAVORITES";
	}
	
	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}
	
	@Override
	public void parameters(String... params) {
		/* not implemented */
	}

	@Override
	public String getObjectType() {
		return "favorites";
	}
	
	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}
	
}
