/*
 * Holds an author's avatar URL, handle and name. Each is kept as a raw value of any type plus a
 * String copy, and the getters return the String copy. The setters fill that copy: a String is
 * stored as is, null becomes an empty string, and any other type leaves the copy unchanged.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author {
	@Expose
	@SerializedName("avatarUrl") private Object avatarUrl;
	@Expose private String mAvatarUrl;
	public String getAvatarUrl() {return mAvatarUrl;}

	@Expose
	@SerializedName("handle") private Object handle;
	@Expose private String mHandle;
	public String getHandle() {return mHandle;}

	@Expose
	@SerializedName("name") private Object name;
	@Expose private String mName;
	public String getName() {return mName;}



	public void setAvatarUrl(Object avatarUrl) {
		if (avatarUrl != null) {
			// Only the exact String class matches; any other non-null type falls through and keeps
			// the previous value.
			if (avatarUrl.getClass().equals(String.class)) {
				mAvatarUrl = (String) avatarUrl;
			}
		} else {
			mAvatarUrl = "";
			this.avatarUrl = avatarUrl;
		}
	}

	public void setHandle(Object handle) {
		if (handle != null) {
			if (handle.getClass().equals(String.class)) {
				mHandle = (String) handle;
			}
		} else {
			mHandle = "";
			this.handle = handle;
		}
	}

	public void setName(Object name) {
		if (name != null) {
			if (name.getClass().equals(String.class)) {
				mName = (String) name;
			}
		} else {
			mName = "";
			this.name = name;
		}
	}
}
