/*
 * Common base for analytics POST requests. The constructor reads the endpoint host and the user
 * and company ids from AppCache. Subclasses put their event fields into the shared payload
 * JSONObject and then call this class's serializeRequestPayload, which adds source, userId and
 * companyId and returns the JSON text. Success is judged from the HTTP response alone, not from a
 * parsed body.
 */
package com.obmebex.mobile.restful.request.analytics;

import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.categories.AppCache;

/**
 * Data analytics
 */
public abstract class AnalyticsBaseRequest extends RestfulRequest<HttpStatusCodeSimpleResponse> {
	private String mUserId;
	private String mCompanyId;
	public JSONObject payload;

	public AnalyticsBaseRequest(final RestfulResponseConsumer consumer) {
		super(consumer, null, null);
		// The endpoint comes from the preference cache key mwAnalyticsHost; the raw cast means
		// preferenceCache must be a HashMap at runtime or this line throws ClassCastException.
		mEndPoint = (String) ((HashMap) AppCache.preferenceCache).get("mwAnalyticsHost");
		mUserId = AppCache.user.getId();
		mCompanyId = AppCache.company.getCompanyId();
		payload = new JSONObject();
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return RestfulRequest.REQUEST_TYPE.POST;
	}

	@Override
	public void deserializeResponsePayload() {
		mRequestFunctionalSuccess = validHttpResponse();
	}

	@Override
	public void submit(final Object... theObjects) {
		submit();
	}

	public void submit() {
		doSubmitRequest();
	}

	@Override
	public boolean functionalSuccess() {
		// This class never assigns a deserialized response, so this branch recomputes success from
		// the HTTP status through deserializeResponsePayload.
		if (mDeserializedResponse == null) {
			deserializeResponsePayload();
			return mRequestFunctionalSuccess;
		}
		return mDeserializedResponse.success();
	}

	@Override
	public void parameters(final String ...params) {
		parameters(params[0]);
	}

	@Override
	public String serializeRequestPayload() {
		try {
			payload.put("source", "android");
			payload.put("userId", mUserId);
			payload.put("companyId", mCompanyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}

}
