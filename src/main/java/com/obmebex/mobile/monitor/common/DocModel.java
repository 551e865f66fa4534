/*
 * Extends the headline model with a document's full text, metadata, flags and source, and packs
 * all of it into one Android Parcel. The parent's fields are written first and read back first, so
 * both classes' field orders must change together. This class declares its own CREATOR, so Parcel
 * readers that look it up by this class rebuild a DocModel rather than the parent type.
 */
package com.obmebex.mobile.monitor.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmebex.mobile.model.enumerators.InformationType;

import java.util.List;

public class DocModel extends DocDataTrayModel {
	public String body;
	public String excerpt;
	public String byline;
	public List<String> tags;
	public InformationType informationType;
	public boolean shareable;
	public boolean starred;
	public boolean saved;
	public String language;
	public String originalSentiment;
	public int wordCount;
	public List<String> keywords;
	public List<String> hashtags;
	public boolean flagged;
	public String mediaUrl;
	public DocSource source;
	public boolean pinned;
	/**
	 * This is the only field with a non-default initial value. A freshly constructed model is
	 * enabled, while a parceled one takes whatever flag was written.
	 */
	public boolean enabled = true;

	public DocModel() { }

	// Parcelable methods

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parent fields go first, which matches the reading constructor calling super(in) before
		// it reads its own fields.
		super.writeToParcel(dest, flags);
		dest.writeString(this.body);
		dest.writeString(this.excerpt);
		dest.writeString(this.byline);
		// String lists are written with their length. A null list comes back as null from
		// createStringArrayList, not as an empty list.
		dest.writeStringList(this.tags);
		// InformationType is written by ordinal, with -1 for null, so its constant order must stay
		// fixed for parceled data to decode correctly.
		dest.writeInt(this.informationType == null ? -1 : this.informationType.ordinal());
		dest.writeByte(this.shareable ? (byte) 1 : (byte) 0);
		dest.writeByte(this.starred ? (byte) 1 : (byte) 0);
		dest.writeByte(this.saved ? (byte) 1 : (byte) 0);
		dest.writeString(this.language);
		dest.writeString(this.originalSentiment);
		dest.writeInt(this.wordCount);
		dest.writeStringList(this.keywords);
		dest.writeStringList(this.hashtags);
		dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
		dest.writeString(this.mediaUrl);
		// The nested source is written with its class name, so null is allowed. It is read back
		// using DocSource's class loader.
		dest.writeParcelable(this.source, flags);
		dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
		dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
	}

	public DocModel(Parcel in) {
		super(in);
		this.body = in.readString();
		this.excerpt = in.readString();
		this.byline = in.readString();
		this.tags = in.createStringArrayList();
		int tmpInformationType = in.readInt();
		this.informationType = tmpInformationType == -1 ? null : InformationType.values()[tmpInformationType];
		this.shareable = in.readByte() != 0;
		this.starred = in.readByte() != 0;
		this.saved = in.readByte() != 0;
		this.language = in.readString();
		this.originalSentiment = in.readString();
		this.wordCount = in.readInt();
		this.keywords = in.createStringArrayList();
		this.hashtags = in.createStringArrayList();
		this.flagged = in.readByte() != 0;
		this.mediaUrl = in.readString();
		this.source = in.readParcelable(DocSource.class.getClassLoader());
		this.pinned = in.readByte() != 0;
		this.enabled = in.readByte() != 0;
	}

	public static final Parcelable.Creator<DocModel> CREATOR = new Parcelable.Creator<DocModel>() {
		public DocModel createFromParcel(Parcel source) {
			return new DocModel(source);
		}

		public DocModel[] newArray(int size) {
			return new DocModel[size];
		}
	};
}
