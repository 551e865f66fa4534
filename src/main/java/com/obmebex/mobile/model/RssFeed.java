/*
 * Holds an RSS feed entry that Gson reads, with id and name arriving as untyped objects.
 * standardize() must run after deserialization: it copies those values into the String fields that
 * getId and getName return, which stay null until then, and it sets the hidden flag on the parent.
 * getType always reports "rss", whatever the type field holds.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.common.InboxInfoType;

import app.sorting.NamedItem;

import java.io.Serializable;

public class RssFeed extends PersonalizedItem implements NamedItem, Serializable{
	@Expose @SerializedName("id") private Object id;
	@Expose @SerializedName("name") private Object name;
	@Expose private String type = "Rss";
	
	// Internal fields:
	private String mId, mName;
	private int mNewDocsKnown = -1;

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public int getNewDocsKnown() {
		return mNewDocsKnown;
	}

	public void setId(Object id) {
		this.id = id;
		// Only an exact String is kept as the id. Null or any other class, such as a number,
		// stores an empty string, so getId never returns null after this call.
		if(id != null && id.getClass().equals(String.class)){
			mId = (String)id;
		}else{
			mId = "";
		}
	}

	public void setName(Object name) {
		this.name = name;
		if(name != null && name.getClass().equals(String.class)){
			mName = (String)name;
		}else{
			mName = "";
		}
	}

	public void setNewDocsKnown(int newDocsKnown) {
		mNewDocsKnown = newDocsKnown;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void standardize() {
		setId(id);
		setName(name);
		setPersonalizedHidden(Boolean.TRUE.equals(hidden));
	}

	@Override
	public InboxInfoType getType() {
		return new InboxInfoType("rss");
	}


}
