/*
 * Carries a banner's type, main text and title as public strings, and lets Android pass them
 * between components inside a Parcel. The writing and reading sides handle the three fields in the
 * same order. A Parcel needs this because it stores values by position, not by name.
 */
package com.obmebex.mobile.monitor.common;

import android.os.Parcel;
import android.os.Parcelable;

public class DocBannerData implements Parcelable {
	public String bannerType;
	public String mainText;
	public String titleText;

	public DocBannerData(String bannerType, String mainText, String titleText) {
		this.bannerType = bannerType;
		this.mainText = mainText;
		this.titleText = titleText;
	}

	@Override
	public String toString() {
		return "DocBannerData{" +
				", bannerType='" + bannerType + '\'' +
				", mainText='" + mainText + '\'' +
				", titleText='" + titleText + '\'' +
				'}';
	}

	// Parcelable methods
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bannerType);
		dest.writeString(this.mainText);
		dest.writeString(this.titleText);
	}

	/**
	 * Must read the fields in the order writeToParcel wrote them. Reordering only one side shifts
	 * every later field into the wrong variable.
	 */
	public DocBannerData(Parcel in) {
		this.bannerType = in.readString();
		this.mainText = in.readString();
		this.titleText = in.readString();
	}

	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DocBannerData> CREATOR = new Parcelable.Creator<DocBannerData>() {
		public DocBannerData createFromParcel(Parcel source) {
			return new DocBannerData(source);
		}

		public DocBannerData[] newArray(int size) {
			return new DocBannerData[size];
		}
	};
}
