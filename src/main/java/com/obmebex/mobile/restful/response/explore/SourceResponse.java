/*
 * Lists the sources in a response body, grouped by channel under "social", "news" and "broadcast";
 * social and broadcast share one element type while news uses its own.
 */
package com.obmebex.mobile.restful.response.explore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.restful.response.HttpStatusCodeSimpleResponse;

import java.util.List;

public class SourceResponse extends HttpStatusCodeSimpleResponse {

	/**
	 * Same element type as broadcastSources, so only the JSON key separates social entries from
	 * broadcast ones.
	 */
	@Expose
	@SerializedName("social")
	private List<ExploreSocialBroadcastSource> socialSources;

	@Expose
	@SerializedName("news")
	private List<ExploreNewsSource> newsSources;

	@Expose
	@SerializedName("broadcast")
	private List<ExploreSocialBroadcastSource> broadcastSources;

	public SourceResponse(String responseString) {
		super(responseString);
	}

	public List<ExploreSocialBroadcastSource> getBroadcastSources() {
		return broadcastSources;
	}

	public List<ExploreNewsSource> getNewsSources() {
		return newsSources;
	}

	public List<ExploreSocialBroadcastSource> getSocialSources() {
		return socialSources;
	}
}
