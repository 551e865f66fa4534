/*
 * Bundles three chart payloads from one response body: the JSON objects under "volume",
 * "sentiment" and "trendingThemes" are bound into their own response types, and the getters hand
 * those nested objects back unchanged.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

public class ConsolidatedChartDataResponse extends HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("volume")
	private VolumeResponse volumeResponse;

	@Expose
	@SerializedName("sentiment")
	private SentimentResponse sentimentResponse;

	@Expose
	@SerializedName("trendingThemes")
	private TrendingThemesResponse trendingThemesResponse;

	/**
	 * Only passes the body text to the superclass; it sets none of the three chart fields.
	 */
	public ConsolidatedChartDataResponse(String responseString) {
		super(responseString);
	}

	public SentimentResponse getSentimentResponse() {
		return sentimentResponse;
	}

	public TrendingThemesResponse getTrendingThemesResponse() {
		return trendingThemesResponse;
	}

	public VolumeResponse getVolumeResponse() {
		return volumeResponse;
	}
}
