/*
 * Gson-exposed subscription that links a search id to a duplicates setting. The setting starts as
 * "all" when the object is built through the constructor.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchSubscriptionItem implements Serializable {
	@Expose @SerializedName("subscriptionId") private String subscriptionId;	
	@Expose @SerializedName("searchId") private String mSearchId;
	@Expose @SerializedName("duplicates") private String mDuplicates = "all";
	
	public SearchSubscriptionItem(String searchId) {
		mSearchId = searchId;
	}

	public String getDuplicates() {
		return mDuplicates;
	}

	public String getSearchId() {
		return mSearchId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setDuplicates(String duplicates) {
		mDuplicates = duplicates;
	}

	public void setSearchId(String searchId) {
		mSearchId = searchId;
	}
	
	/**
	 * Passes each field through its own setter. These setters store the value unchanged, so the
	 * fields stay as they were deserialized, including a null duplicates value.
	 */
	public void standardize() {
		setSearchId(mSearchId);
		setDuplicates(mDuplicates);
	}
}
