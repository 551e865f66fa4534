/*
 * Holds document counts from a response body: a list of per-entry counts under "count" plus an
 * overall figure under "totalVolume".
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class DocCountResponse extends HttpStatusCodeSimpleResponse {

	@Expose
	@SerializedName("totalVolume")
	private Long totalVolume;

	@Expose
	@SerializedName("count")
	private List<ExploreDocCount> docCounts;

	public DocCountResponse(String responseString) {
		super(responseString);
	}

	public List<ExploreDocCount> getDocCounts() {
		return docCounts;
	}

	/**
	 * Unboxes the Long field, so a body without "totalVolume" makes this throw
	 * NullPointerException.
	 */
	public long getTotalVolume() {
		return totalVolume;
	}
}
