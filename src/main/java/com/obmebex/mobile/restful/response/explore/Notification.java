/*
 * A single notification subscription, built in code through its constructor rather than from a
 * response body; its keys match those of SubscribeNotificationResponse, so it serializes under the
 * same "expires", "keywords", "subscriptionId" and "type" names.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification {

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

	/**
	 * Parameter order differs from field order: type comes before keywords here.
	 */
	public Notification(long expiresTime, String type, List<String> keywords,
			String subscriptionId) {
		super();
		this.expiresTime = expiresTime;
		this.type = type;
		this.keywords = keywords;
		this.subscriptionId = subscriptionId;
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
