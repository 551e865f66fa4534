/*
 * Fetches source selections with a GET under object type sourceSelections, sending no body and
 * using no parameters; submit ignores its arguments. The reply is parsed with Gson into a
 * SourceResponse, and functional success is set only when that yields an object, so a null or
 * empty body leaves the flag unchanged.
 */
package com.obmebex.mobile.restful.request.explore;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.SourceResponse;

public class SourceRequest extends RestfulRequest<SourceResponse> {
	public SourceRequest(final RestfulResponseConsumer consumer) {
		super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/explore/v1");
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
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
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, SourceResponse.class);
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
		return "sourceSelections";
	}

	@Override
	public String serializeRequestPayload() {
		return null;
	}

    @Override
    public String getRequestName() {
        return "GET_SOURCES";
    }
}
