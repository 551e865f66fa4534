/*
 * Registers a notification device token with the server by sending a PUT whose body is the token
 * serialized by Gson, limited to its @Expose fields. Success is judged from the raw response text:
 * functionalSuccess parses it into the nested ResponseObject and requires the message OK.
 * deserializeResponsePayload does not read the body. It builds an empty response carrying the
 * request id and takes its success flag from that object.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.NotificationToken;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.SaveNotificationDeviceResponse;

public class SaveNotificationDeviceRequest extends RestfulRequest<SaveNotificationDeviceResponse> {

	private NotificationToken mToken;

	public SaveNotificationDeviceRequest(RestfulResponseConsumer responseConsumer, String domain, String path, NotificationToken token) {
		super(responseConsumer, domain, path);
		mToken = token;
	}

	@Override
	public String getObjectAction() {
		return "device";
	}

	@Override
	public String getObjectType() {
		return "subscription";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.PUT;
	}

	@Override
	public String getRequestName() {
		return "Save Notification Devices";
	}

	@Override
	public String serializeRequestPayload() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// excludeFieldsWithoutExposeAnnotation drops every NotificationToken field not marked
		// @Expose from the JSON.
		return gsonBuilder.excludeFieldsWithoutExposeAnnotation().create().toJson(mToken);
	}

	@Override
	public void deserializeResponsePayload() {
		SaveNotificationDeviceResponse response = new SaveNotificationDeviceResponse(getRequestId());
		mDeserializedResponse = response;
		mRequestFunctionalSuccess = response.success();
	}

	@Override
	public boolean functionalSuccess() {

		// A missing body counts as failure before Gson is asked to parse anything.
		if (mResponseJsonString == null) {
			return false;
		}

		ResponseObject result = mGson.fromJson(mResponseJsonString, ResponseObject.class);

		// The comparison is case-sensitive, so a message of ok fails, and an empty JSON object
		// parses with a null message that fails too.
		return result != null && "OK".equals(result.getmMessage());
	}

	@Override
	public void parameters(String... p) {
	}

	@Override
	public void submit(Object... p) {
		doSubmitRequest();
	}

	public class ResponseObject {
		@Expose
		@SerializedName("message")
		public String mMessage;

		private ResponseObject() {
		}

		public String getmMessage() {
			return mMessage;
		}

		public void setmMessage(String message) {
			this.mMessage = message;
		}
	}
}
