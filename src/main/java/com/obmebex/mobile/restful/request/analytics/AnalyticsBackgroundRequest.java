/*
 * Builds the analytics event sent when the app moves to the background. It puts a featureName of
 * "background" and a numericValue of 0 into the shared payload, then lets the base class add
 * source, userId and companyId and serialize it.
 */
package com.obmebex.mobile.restful.request.analytics;

import com.obmebex.mobile.restful.RestfulResponseConsumer;

import org.json.JSONException;

/**
 * Data analytics
 */
public class AnalyticsBackgroundRequest extends AnalyticsBaseRequest{
	public AnalyticsBackgroundRequest(final RestfulResponseConsumer consumer) {
		super(consumer);
	}

	@Override
	public String getRequestName() {
		return "Analytics Background";
	}

	@Override
	public String serializeRequestPayload() {
		try {
			payload.put("featureName", "background");
			payload.put("numericValue", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.serializeRequestPayload();
	}

	@Override
	public String getObjectAction() {
		return "impression";
	}

	@Override
	public String getObjectType() {
		return "featureOperation";
	}
}
