/*
 * Ties a search id to an InfoType header for an Inbox section. getCapitalizedHeader maps the
 * header's category to a localized title string through AppApplication.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;

import app.categories.AppApplication;

/**
 * A class for associating a Search ID with a Section of type InfoType in the Inbox.
 */
public class SectionElement {
	/**
	 * Can be replaced by setAssociatedHeader, which changes both the title from
	 * getCapitalizedHeader and the value from getSourceType.
	 */
	private InfoType mAssociatedHeader;
	private String mSearchId;
	
	public SectionElement(InfoType associatedHeader, String searchId) {
		mAssociatedHeader = associatedHeader;
		mSearchId = searchId;
	}

	public String getCapitalizedHeader() {
		String category = mAssociatedHeader.category;
		// A null category makes this switch throw a NullPointerException. Any category other than
		// the four listed, such as "tag", gets the news search title.
		switch (category) {
		case "news": {
			return AppApplication.getAppString(R.string.inbox_news_search_title);
		}
		case "social": {
			return AppApplication.getAppString(R.string.inbox_social_search_title);
		}
		case "broadcast": {
			return AppApplication.getAppString(R.string.inbox_broadcast_search_title);
		}
		case "rss": {
			return AppApplication.getAppString(R.string.inbox_rss_title);
		}
		default: {
			return AppApplication.getAppString(R.string.inbox_news_search_title);
		}
		}
		
	}
	
	public String getSearchId() {
		return mSearchId;
	}
	
	public InfoType getSourceType() {
		return mAssociatedHeader;
	}
	
	public void setAssociatedHeader(InfoType associatedHeader) {
		mAssociatedHeader = associatedHeader;
	}
}
