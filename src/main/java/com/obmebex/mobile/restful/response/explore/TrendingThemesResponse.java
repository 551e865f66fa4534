package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.ExploreTrendingThemesData;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class TrendingThemesResponse extends HttpStatusCodeSimpleResponse {

	/**
	 * Shares the "results" key with RalleRoResponse, so the element type is what tells the two
	 * payloads apart.
	 */
	@Expose
	@SerializedName("results")
	private List<ExploreTrendingThemesData> exploreTrendingThemesData;

	public TrendingThemesResponse(String responseString) {
		super(responseString);
	}

	/**
	 * Null when "results" is absent.
	 */
	public List<ExploreTrendingThemesData> getExploreTrendingThemesData() {
		return exploreTrendingThemesData;
	}
}
