/*
 * Holds volume data points from "volumeData" and a total from "totalVolume"; it also serves as the
 * "volume" part of ConsolidatedChartDataResponse.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.ExploreVolumeData;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class VolumeResponse extends HttpStatusCodeSimpleResponse {

	/**
	 * An int here, whereas DocCountResponse keeps totalVolume as a Long; a missing key gives 0.
	 */
	@Expose
	@SerializedName("totalVolume")
	private int totalVolume;

	@Expose
	@SerializedName("volumeData")
	private List<ExploreVolumeData> volumeData;

	public VolumeResponse(String responseString) {
		super(responseString);
	}

	public int getTotalVolume() {
		return totalVolume;
	}

	public List<ExploreVolumeData> getVolumeData() {
		return volumeData;
	}
}
