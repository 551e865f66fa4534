/*
 * Groups search results by channel: each of the "social", "news" and "broadcast" keys holds a
 * whole DocumentBySearchResponse, using the same channel names SourceResponse uses for its lists.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.response.DocumentBySearchResponse;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class SummaryResponse extends HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("social")
	private DocumentBySearchResponse social;

	@Expose
	@SerializedName("news")
	private DocumentBySearchResponse news;

	@Expose
	@SerializedName("broadcast")
	private DocumentBySearchResponse broadcast;

	/**
	 * Sets none of the three channel fields, so any channel missing from the body stays null.
	 */
	public SummaryResponse(String responseString) {
		super(responseString);
	}

	public DocumentBySearchResponse getBroadcast() {
		return broadcast;
	}

	public DocumentBySearchResponse getNews() {
		return news;
	}

	public DocumentBySearchResponse getSocial() {
		return social;
	}
}
