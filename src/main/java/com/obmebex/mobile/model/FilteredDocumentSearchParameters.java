/*
 * Collects the filters of a document search: sentiment, country, language, keyphrase and source
 * lists, agent, tag and RSS feed inputs, a selected channel, an author id and a date range.
 * getParams folds the five filter lists into a map keyed by the public constants. The date setters
 * keep both formatted strings and Date values. The whole object, including the cached map, is
 * written to and read from JSON with Gson through toJsonString and fromJsonString.
 */
package com.obmebex.mobile.model;

import com.google.gson.Gson;
import com.obmebex.mobile.widgets.entity.SelectedChannelType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.gui.DateHelper;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;

public class FilteredDocumentSearchParameters {
	
	private List<String> sentiment;
	private List<String> country;
	private List<String> keyphrase;
	private List<String> source;
	private List<String> agents;
	private List<String> tags;
	private List<String> rssFeeds;
	private List<String> language;
	private SelectedChannelType selectedChannel;
	private String inputId;
	private String inputName;
	public static final String SENTIMENT = "sentiment";
	public static final String COUNTRY = "country";
	public static final String LANGUAGE = "language";
	public static final String KEYPHRASE = "keyphrase";
	public static final String SOURCE = "source";
	private String startDate;
	private String endDate;
	/**
	 * Cached result of getParams; it keeps its last value when a later call finds every filter
	 * list null.
	 */
	private HashMap<String, List<String>> params;
	private String statInputType;
	private Date sDate;
	private Date eDate;
	private String socialAuthorId;

	/**
	 * Creates the source list on first use and then appends to it; duplicates are kept.
	 */
	public void addSource(String source_) {
		if(this.source == null)
			this.source = new ArrayList<String>();
		this.source.add(source_);
	}

	public List<String> getAgents() {
		return agents;
	}
	
	public List<String> getCountry() {
		return country;
	}

	/**
	 * Returns the Date form set by the date setters, not the endDate string.
	 */
	public Date getEndDate() {
		return this.eDate;
	}


	public String getInputId() {
		return inputId;
	}

	public String getInputName() {
		return inputName;
	}

	public List<String> getLanguage() {
		return language;
	}
	
	public HashMap<String, List<String>> getParams() {
		// A selected channel with an id replaces any source list with a one-element list holding
		// that id, so it overrides entries made through addSource.
		if(selectedChannel != null && selectedChannel.getId() != null) {
			source = new ArrayList<String>();
			source.add(selectedChannel.getId());
		}
		// A new map is built only when at least one list is non-null; otherwise the previous map,
		// or null if none was built, is returned. For example, with only country set to ["US"] the
		// result is {country=[US]}.
		if(sentiment != null || country != null || language != null || keyphrase != null || source != null) {
			params = new HashMap<String, List<String>>();

			if(sentiment != null)
				params.put(SENTIMENT, sentiment);
			if(country != null)
				params.put(COUNTRY, country);
			if(language != null)
				params.put(LANGUAGE, language);
			if(keyphrase != null)
				params.put(KEYPHRASE, keyphrase);
			if(source != null)
				params.put(SOURCE, source);
		}
		
		return params;
	}

	public List<String> getRssFeeds() {
		return rssFeeds;
	}

	public List<String> getSentiment() {
		return sentiment;
	}
	
	public String getSocialAuthorId() {
		return socialAuthorId;
	}

	public Date getStartDate() {
		return this.sDate;
	}
	
	public String getStatInputType() {
		return statInputType;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * True when agents, tags or RSS feeds holds at least one entry; empty lists count as no input.
	 */
	public boolean hasInputs() {
		return (agents != null && agents.size() > 0) || (tags != null && tags.size() > 0) || (rssFeeds != null && rssFeeds.size() > 0);
	}

	public void setAgents(List<String> agents) {
		this.agents = agents;
	}
	
	public void setCountry(List<String> country) {
		this.country = country;
	}
	
	/**
	 * Sets the date range of the search.
	 * <br>A custom range uses its own start and end; any other range is computed from the given day.
	 */
	public void setDateRange(Date today, DateRangeFilter dateRange) {
		// A custom range takes its bounds straight from the filter's millisecond values and leaves
		// the string fields unchanged.
		if(dateRange.type == DateRangeType.CUSTOM) {
			this.eDate = new Date(dateRange.endMillis);
			this.sDate = new Date(dateRange.startMillis);
		} else {
			// Other ranges format the end of today and a start that depends on the range type.
			// Both strings are then parsed back to fill the Date fields.
			this.endDate = DateHelper.formatEndOfDay(today);
			this.startDate = DateHelper.formatStartOfDayInZone(today, dateRange.type);
			
			this.eDate = DateHelper.parseDate(endDate);
			this.sDate = DateHelper.parseDate(startDate);
		}
	}

	public void setInputId(String id) {
		this.inputId = id;
	}

	public void setInputName(String name) {
		this.inputName = name;
	}

	public void setKeyphrase(List<String> keyphrase) {
		this.keyphrase = keyphrase;
	}

	public void setLanguage(List<String> language) {
		this.language = language;
	}

	public void setRssFeeds(List<String> rssFeeds) {
		this.rssFeeds = rssFeeds;
	}
	
	public void setSelectedChannel(SelectedChannelType selectedChannel) {
		this.selectedChannel = selectedChannel;
	}

	public void setSentiment(List<String> sentiment) {
		this.sentiment = sentiment;
	}
	
	/**
	 * Sets the date range to the single given day.
	 */
	public void setSingleDayDateRange(String day) {
		// The day string is parsed to a date and treated as today within a TODAY range.
		Date today = DateHelper.parseDateOnly(day);
		setDateRange(today, new DateRangeFilter(DateRangeType.TODAY));
	}

	public void setSocialAuthorId(String socialAuthorId) {
		this.socialAuthorId = socialAuthorId;
	}
	/**
	 * Overwrites only the start Date; the startDate string is left as it was.
	 */
	public void setStartDate(Date d) {
		this.sDate = d;
	}

	public void setStatInputType(String statInputType) {
		this.statInputType = statInputType;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	
	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this, FilteredDocumentSearchParameters.class);
	}

	public static FilteredDocumentSearchParameters fromJsonString(String jsonValue) {
		Gson gson = new Gson();
		return gson.fromJson(jsonValue, FilteredDocumentSearchParameters.class);
	}
}
