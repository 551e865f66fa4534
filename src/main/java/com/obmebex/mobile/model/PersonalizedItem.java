/*
 * Carries a nullable hidden flag read from JSON and a separate local hidden flag with its own
 * accessors; neither flag updates the other.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalizedItem {

	@Expose @SerializedName("hidden")
	public Boolean hidden;
	
	public boolean mPersonalizedHidden;

	public boolean isPersonalizedHidden() {
		return mPersonalizedHidden;
	}

	public void setPersonalizedHidden(boolean personalizedHidden) {
		this.mPersonalizedHidden = personalizedHidden;
	}
}
