/*
 * Carries the outcome of removing a notification subscription, read from the JSON keys "code" and
 * "message" into an error number and text.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class DeleteSubscribeNotificationResponse extends
		HttpStatusCodeSimpleResponse {
	/**
	 * A primitive int, so a body without "code" leaves it at 0.
	 */
	@Expose
	@SerializedName("code")
	private int errorCode;

	@Expose
	@SerializedName("message")
	private String errorText;

	public DeleteSubscribeNotificationResponse(String responseString) {
		super(responseString);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorText() {
		return errorText;
	}
}
