/*
 * Holds a document's headline fields and writes them to an Android Parcel in a fixed order.
 * DocModel extends this class and appends its own fields after these, so this field order is the
 * prefix of the subclass's layout.
 */
package com.obmebex.mobile.monitor.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmebex.mobile.model.enumerators.Sentiment;

public class DocDataTrayModel implements Parcelable {
	public String title;
	public int priority;
	public long timestamp;
	public String summary;
	public boolean sentimentModified;
	public int reach;
	public Sentiment sentiment;
	public String author;

	public DocDataTrayModel() { }

	// Parcelable methods

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeInt(this.priority);
		dest.writeLong(this.timestamp);
		dest.writeString(this.summary);
		// The flag is sent as one byte, and the reader treats any non-zero byte as true.
		dest.writeByte(this.sentimentModified ? (byte) 1 : (byte) 0);
		dest.writeInt(this.reach);
		// Sentiment is written by ordinal, with -1 standing for null. Reordering or inserting
		// Sentiment constants changes which constant a parceled ordinal decodes to.
		dest.writeInt(this.sentiment == null ? -1 : this.sentiment.ordinal());
		dest.writeString(this.author);
	}

	/**
	 * Reads the fields in write order. It leaves the Parcel positioned just after author, where
	 * DocModel's constructor continues reading.
	 */
	public DocDataTrayModel(Parcel in) {
		this.title = in.readString();
		this.priority = in.readInt();
		this.timestamp = in.readLong();
		this.summary = in.readString();
		this.sentimentModified = in.readByte() != 0;
		this.reach = in.readInt();
		int tmpSentiment = in.readInt();
		this.sentiment = tmpSentiment == -1 ? null : Sentiment.values()[tmpSentiment];
		this.author = in.readString();
	}

	public static final Parcelable.Creator<DocDataTrayModel> CREATOR = new Parcelable.Creator<DocDataTrayModel>() {
		public DocDataTrayModel createFromParcel(Parcel source) {
			return new DocDataTrayModel(source);
		}

		public DocDataTrayModel[] newArray(int size) {
			return new DocDataTrayModel[size];
		}
	};
}
