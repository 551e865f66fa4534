/*
 * Posts a caller-supplied explore filter JSON string as-is under object type ralleRo, using the
 * request name GET_TOP_SOURCES, and parses the reply into a RalleRoResponse. No parameters or
 * action segment are used, and submit ignores its arguments.
 */
package com.obmebex.mobile.restful.request.explore;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.RalleRoResponse;

public class RalleRoRequest extends RestfulRequest<RalleRoResponse> {
	private String exploreFilterJson;

	public RalleRoRequest(final RestfulResponseConsumer consumer, final String exploreFilterJson) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
		this.exploreFilterJson = exploreFilterJson;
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
        doSubmitRequest();
	}

	@Override
	public void deserializeResponsePayload() {
		// The success flag is set only when Gson returns an object; a null or empty response
		// string gives null and leaves the flag unchanged.
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, RalleRoResponse.class);
		if (mDeserializedResponse != null) { mRequestFunctionalSuccess = true; }
    }

	@Override
	public String getObjectAction() {
		return null;
	}

    @Override
	public String getObjectType() {
		return "ralleRo";
	}

	@Override
	public String serializeRequestPayload() {
		return exploreFilterJson;
	}

    @Override
    public String getRequestName() {
        return "GET_TOP_SOURCES";
    }
}
