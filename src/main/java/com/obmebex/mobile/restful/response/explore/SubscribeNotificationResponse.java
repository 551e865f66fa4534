/*
 * Result of creating a notification subscription: the "code" and "message" keys give the outcome
 * as in DeleteSubscribeNotificationResponse, and the other fields repeat those of Notification
 * under the same key names.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class SubscribeNotificationResponse extends
		HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("code")
	private int errorCode;

	@Expose
	@SerializedName("message")
	private String errorText;

	/**
	 * A primitive long, like errorCode's int, so a body missing the key reads back as 0 rather
	 * than null.
	 */
	@Expose
	@SerializedName("expires")
	private long expiresTime;

	@Expose
	@SerializedName("keywords")
	private List<String> keywords;

	@Expose
	@SerializedName("subscriptionId")
	private String subscriptionId;
	
	@Expose
	@SerializedName("type")
	private String type;

	public SubscribeNotificationResponse(String responseString) {
		super(responseString);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorText() {
		return errorText;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getType() {
		return type;
	}
}
