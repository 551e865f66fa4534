/*
 * Holds sentiment points read from the "volumeData" key; VolumeResponse binds that same key to
 * ExploreVolumeData, so the parsing class fixes the element type, and here it fills the
 * "sentiment" part of ConsolidatedChartDataResponse.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.ExploreSentimentData;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class SentimentResponse extends HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("volumeData")
	private List<ExploreSentimentData> exploreSentimentData;

	public SentimentResponse(String responseString) {
		super(responseString);
	}

	public List<ExploreSentimentData> getExploreSentimentData() {
		return exploreSentimentData;
	}
}
