/*
 * Posts an explore filter JSON string to get a document count under object type documentCount, and
 * parses the reply into a DocCountResponse. The filter is checked before anything is sent: a null,
 * empty or "{}" string is reported through onRequestFailure with this request's name, and the
 * submit stops. The check sits both in submit and in the one-argument doSubmitRequest override, so
 * either entry point refuses an invalid filter.
 */
package com.obmebex.mobile.restful.request.explore;

import android.util.Log;

import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.explore.DocCountResponse;

public class DocCountRequest extends RestfulRequest<DocCountResponse> {
	private String exploreFilterJson;

	public DocCountRequest(final RestfulResponseConsumer consumer, final String exploreFilterJson) {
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

	/**
	 * Returns false and reports failure for null or empty text ("empty json") and for exactly "{}"
	 * ("no pills"). "{ }" with a space passes, because only the exact string is compared.
	 */
	private boolean isJsonValid() {
		if (exploreFilterJson == null || exploreFilterJson.isEmpty()) {
			Log.e("MW", "DocCountRequest failed on empty exploreFilterJson");
			onRequestFailure("empty json", "request_DOCUMENT_COUNT");
			return false;
		}
		if (exploreFilterJson.equals("{}")) {
			Log.e("MW", "DocCountRequest failed, no pills");
			onRequestFailure("no pills", "request_DOCUMENT_COUNT");
			return false;
		}
		return true;
	}

	@Override
	public void doSubmitRequest(final Object requestType) {
		if (!isJsonValid()) {
			return;
		}
		super.doSubmitRequest(requestType);
	}


	@Override
    public void submit(final Object... theObjects) {
		if (!isJsonValid()) return;
        doSubmitRequest();
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, DocCountResponse.class);
		if (mDeserializedResponse != null) { mRequestFunctionalSuccess = true; }
    }

	@Override
	public String getObjectAction() {
		return null;
	}

    @Override
	public String getObjectType() {
		return "documentCount";
	}

	@Override
	public String serializeRequestPayload() {
		return exploreFilterJson;
	}

    @Override
    public String getRequestName() {
        return "request_DOCUMENT_COUNT";
    }
}
