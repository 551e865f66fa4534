/*
 * Holds the entries under the "results" key as RalleRoData objects; TrendingThemesResponse reads
 * the same key, so the class chosen to parse a body decides how its results are typed.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.RalleRoData;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class RalleRoResponse extends HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("results")
	private List<RalleRoData> ralleRoData;

	public RalleRoResponse(String responseString) {
		super(responseString);
	}

	public List<RalleRoData> getRalleRoData() {
		return ralleRoData;
	}
}
