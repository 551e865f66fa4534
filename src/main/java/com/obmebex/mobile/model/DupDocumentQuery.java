/*
 * Extends the document query settings with lists of agent, document id, RSS feed and tag strings.
 * Each list is stored and returned as the same reference and stays null until its setter runs. The
 * inherited constructor supplies the default paging and sorting.
 */
package com.obmebex.mobile.model;

import java.util.List;

public class DupDocumentQuery extends DocumentQuery{
	private List<String> agents;
	private List<String> documentIds;
	private List<String> rssFeeds;
	private List<String> tags;

	public List<String> getAgents() {
		return agents;
	}
	
	public List<String> getDocumentIds() {
		return documentIds;
	}

	public List<String> getRssFeeds() {
		return rssFeeds;
	}

	public List<String> getTags() {
		return tags;
	}
	
	public void setAgents(List<String> agents) {
		this.agents = agents;
	}
	
	public void setDocumentIds(List<String> documentIds) {
		this.documentIds = documentIds;
	}

	public void setRssFeeds(List<String> rssFeeds) {
		this.rssFeeds = rssFeeds;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
