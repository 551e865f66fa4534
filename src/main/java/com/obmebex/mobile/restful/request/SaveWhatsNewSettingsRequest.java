/*
 * Posts a WhatsNewSettings object as JSON to the "settings" resource and reports the outcome to
 * the response consumer. deserializeResponsePayload reduces the reply to a flag taken from
 * validHttpResponse. onRequestSuccess reads that flag to pick the consumer's success or failure
 * callback, so the flag must be set before onRequestSuccess runs.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class SaveWhatsNewSettingsRequest extends RestfulRequest<HttpStatusCodeSimpleResponse> {
	public WhatsNewSettings mSettings = null;

	public SaveWhatsNewSettingsRequest(RestfulResponseConsumer responseReceiver, String domainType, String domainExt, final WhatsNewSettings settings) {
		super(responseReceiver, domainType, domainExt);
		mSettings = settings;		
	}


	@Override
	public String getObjectType() {
		return "settings";
	}

	@Override
	public String getObjectAction() {
		return null;
	}

	@Override
	public String getRequestName() {
		return "Save Whats New Settings";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.POST;
	}

	@Override
	public void submit(Object... requestState) {
		doSubmitRequest();
	}
	

	@Override
	public void parameters(String... requestState) {
	}

	@Override
	public String serializeRequestPayload() {
		return mGson.toJson(mSettings);
	}

	@Override
	public void deserializeResponsePayload() {
		if (validHttpResponse()) {
			mRequestFunctionalSuccess = true;
		} else {
			mRequestFunctionalSuccess = false;
		}
	}

	@Override
	public void onRequestSuccess(Object extraParams) {
		// A completed call is still reported as a failure when the HTTP response was not valid.
		// Both paths pass the request name so the consumer can tell requests apart.
		if (mRequestFunctionalSuccess) {
			mResponseConsumer.onRequestSuccess(getRequestName(), extraParams);
		} else {
			mResponseConsumer.onRequestFailure(getRequestName(), extraParams);
		}
	}
	
	public WhatsNewSettings getSettings() {
		return mSettings;
	}

}
