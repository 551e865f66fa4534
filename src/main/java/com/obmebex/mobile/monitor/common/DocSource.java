/*
 * Describes where a document came from: its name, URL, verification flag and info type. It adds
 * checks for a blank source and for the news or social category, and supports Parcel transfer so
 * it can travel inside DocModel.
 */
package com.obmebex.mobile.monitor.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmebex.mobile.common.InfoType;

public class DocSource implements Parcelable {
	public String name;
	public String url;
	public boolean verified;
	public InfoType infoType;

	/**
	 * This constructor leaves verified false.
	 */
	public DocSource(String name, String url, InfoType infoType) {
		this.name = name;
		this.url = url;
		this.infoType = infoType;
	}

	/**
	 * Static, so it accepts null. A source is blank if it is null or if its name or URL is null or
	 * empty. For example, a named source with an empty URL counts as blank.
	 */
	public static boolean isBlank(DocSource source) {
		return source == null || source.url == null || source.url.isEmpty() || source.name == null || source.name.isEmpty();
	}

	public boolean isNewsOrSocial() {
		if (infoType == null) return false;
		// The category check is case-sensitive. If infoType is set but its category is null, this
		// throws NullPointerException.
		return infoType.category.equals("news") || infoType.category.equals("social");
	}

	// Parcelable methods

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
		// InfoType travels as a nested Parcelable, and the reading constructor restores it with
		// InfoType's own class loader.
		dest.writeParcelable(this.infoType, flags);
	}

	public DocSource(Parcel in) {
		this.name = in.readString();
		this.url = in.readString();
		this.verified = in.readByte() != 0;
		this.infoType = in.readParcelable(InfoType.class.getClassLoader());
	}

	public static final Parcelable.Creator<DocSource> CREATOR = new Parcelable.Creator<DocSource>() {
		public DocSource createFromParcel(Parcel source) {
			return new DocSource(source);
		}

		public DocSource[] newArray(int size) {
			return new DocSource[size];
		}
	};
}
