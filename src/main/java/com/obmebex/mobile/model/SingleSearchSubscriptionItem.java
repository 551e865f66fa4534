/*
 * Gson-exposed record of one search subscription, holding the name, id, type, duplicates setting
 * and toggle flag. It is built from a search name, and the other fields come from setters or
 * deserialization.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleSearchSubscriptionItem {
	@Expose @SerializedName("subscriptionId") private String subscriptionId;	
	@Expose @SerializedName("searchId") private String mSearchId;
	@Expose @SerializedName("searchName") private String mSearchName;
	@Expose @SerializedName("duplicates") private String mDuplicates = "all";
	@Expose @SerializedName("searchType") private String searchType;
	/**
	 * Serialized as "toggle"; it stays false until setToggle changes it.
	 */
	@Expose @SerializedName("toggle") private boolean mToggle = false;
	
	public SingleSearchSubscriptionItem(String searchName) {
		mSearchName = searchName;
	}

	public String getDuplicates() {
		return mDuplicates;
	}

	public String getSearchId() {
		return mSearchId;
	}

	public String getSearchName() {
		return mSearchName;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public boolean isToggled() {
		return mToggle;
	}

	public void setDuplicates(String duplicates) {
		// Null falls back to "all", the value the field starts with, so this setter never leaves
		// duplicates null.
		if (duplicates == null) {
			mDuplicates = "all";
		} else {
			mDuplicates = duplicates;
		}
	}

	public void setSearchId(String searchId) {
		mSearchId = searchId;
	}
	
	public void setSearchName(String searchName) {
		mSearchName = searchName;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setToggle(boolean toggle) {
		mToggle = toggle;
	}	
}
