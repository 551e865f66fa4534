/*
 * Holds a single hidden flag, serialized under the JSON key hidden.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HiddenPersonalizationEntry {
	@Expose
	@SerializedName("hidden")
	public boolean mHidden;
	
	public HiddenPersonalizationEntry() {
	}
	
	
}
