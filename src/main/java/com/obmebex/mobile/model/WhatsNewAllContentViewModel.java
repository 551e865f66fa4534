package com.obmebex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmebex.mobile.common.WhatsNewInfoType;

import encoding.IdEncoder;

import app.categories.AppCache;

/**
 * A <code>ViewModel</code> for the all content screen with "What's New" feature.
 */
public class WhatsNewAllContentViewModel implements Parcelable {
	/*
	 * Public constants
	 */
	public static final Parcelable.Creator<WhatsNewAllContentViewModel> CREATOR = new Parcelable.Creator<WhatsNewAllContentViewModel>() {
		@Override
		public WhatsNewAllContentViewModel createFromParcel(Parcel in) {
			return new WhatsNewAllContentViewModel(in);
		}

		@Override
		public WhatsNewAllContentViewModel[] newArray(int size) {
			return new WhatsNewAllContentViewModel[size];
		}
	};

	/*
	 * Private members
	 */
	private String mSearchId = "";
	private WhatsNewInfoType mSourceType = new WhatsNewInfoType("news");
	private String mSearchName = "";
	private int mNumNewDocsThisSearch = 0;
	private int mTotalNumberOfNewDocs = 0;
	private boolean mDisplayHeader = false;
	private int mErrorMessageResourceId = -1; // Default to no error message

	/**
	 * Keeps the field defaults: empty id and name, the "news" source type, zero counts, no header
	 * and no error (-1).
	 */
	public WhatsNewAllContentViewModel() {
	}

	/**
	 * Get the error text resource id.
	 * 
	 * @return the error text res id, or -1 for none.
	 */
	public int getErrorMessageResourceId() {
		return mErrorMessageResourceId;
	}

	/**
	 * @return the mNumNewDocsThisSearch
	 */
	public int getNumNewDocsThisSearch() {
		return mNumNewDocsThisSearch;
	}

	/**
	 * @return the mSearchId
	 */
	public String getSearchId() {
		return mSearchId;
	}

	/**
	 * @return the mSearchName
	 */
	public String getSearchName() {
		return mSearchName;
	}

	/**
	 * @return the mSourceType
	 */
	public WhatsNewInfoType getSourceType() {
		return mSourceType;
	}

	/**
	 * @return The total number of new documents.
	 */
	public int getTotalNumberOfNewDocs() {
		return mTotalNumberOfNewDocs;
	}

	/**
	 * Initializes the model with a business model search, if applicable.
	 * 
	 * @param newFull
	 *            the full search model to init from.
	 */
	public void initializeFromSelectedSearch(WhatsNewFullSearchModel newFull) {
		// A null model leaves every field unchanged.
		if (newFull != null) {
			// The per-search count is always copied. The name, type and id are copied only when
			// the cached What's New type is "all", ignoring case. Otherwise the previous values
			// remain.
			setNumNewDocsThisSearch(newFull.getNumNewDocsThisSearch());
			// If "All"
			if ("all".equalsIgnoreCase(AppCache.getWhatsNewType())) {
				setSearchName(newFull.getSearchName());
				setSourceType(newFull.getSearchType());
				setSearchId(newFull.getSearchId());
				// Reset error message
				setErrorMessageResourceId(-1);
			}
		}
	}

	/**
	 * @return the mDisplayHeader
	 */
	public boolean isDisplayHeader() {
		return mDisplayHeader;
	}
	
	/**
	 * Set to <code>true</code> to display section header.
	 * 
	 * @param displayHeader
	 *            the mDisplayHeader to set
	 */
	public void setDisplayHeader(boolean displayHeader) {
		this.mDisplayHeader = displayHeader;
	}

	/**
	 * Set resource id for error message.
	 * 
	 * @param errorMessageResourceId
	 *            the error message text resource id to set.
	 */
	public void setErrorMessageResourceId(int errorMessageResourceId) {
		this.mErrorMessageResourceId = errorMessageResourceId;
	}

	/**
	 * Set the number of new documents for this search.
	 * 
	 * @param numNewDocsThisSearch
	 *            the number of new documents.
	 */
	public void setNumNewDocsThisSearch(int numNewDocsThisSearch) {
		this.mNumNewDocsThisSearch = numNewDocsThisSearch;
	}

	/**
	 * Set the search id.
	 * 
	 * @param searchId
	 *            the mSearchId to set
	 */
	public void setSearchId(String searchId) {
		// Stored in encoded form, so getSearchId returns the encoded id. The Parcel constructor
		// assigns the field directly, so a round trip does not encode it again.
		this.mSearchId = IdEncoder.encode(searchId);
	}

	/**
	 * @param searchName
	 *            the mSearchName to set
	 */
	public void setSearchName(String searchName) {
		this.mSearchName = searchName;
	}

	/**
	 * Set the info type.
	 * 
	 * @param sourceType
	 *            the source info type to set.
	 */
	public void setSourceType(WhatsNewInfoType sourceType) {
		this.mSourceType = sourceType;
	}

	/**
	 * Set the total number of new documents.
	 * 
	 * @param newTotalNumberOfDocs
	 *            the number of docs to set.
	 */
	public void setTotalNumberOfNewDocs(int newTotalNumberOfDocs) {
		this.mTotalNumberOfNewDocs = newTotalNumberOfDocs;
	}

	/***************************** Parcelable *************************/
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel has no field names. The write order here must match the read order in the
		// Parcel constructor exactly, so add or reorder fields in both places together.
		dest.writeString(mSearchId);
		dest.writeParcelable(mSourceType, flags);
		dest.writeString(mSearchName);
		dest.writeInt(mNumNewDocsThisSearch);
		dest.writeInt(mTotalNumberOfNewDocs);
		// A boolean has no direct write here, so it is stored as a byte (1 or 0) and read back as
		// true for any nonzero value.
		dest.writeByte((byte) (mDisplayHeader ? 1 : 0));
		dest.writeInt(mErrorMessageResourceId);
	}

	private WhatsNewAllContentViewModel(Parcel in) {
		mSearchId = in.readString();
		// The class loader lets the framework find WhatsNewInfoType when it rebuilds the object. A
		// null source type comes back as null.
		mSourceType = (WhatsNewInfoType) in.readParcelable(WhatsNewInfoType.class.getClassLoader());
		mSearchName = in.readString();
		mNumNewDocsThisSearch = in.readInt();
		mTotalNumberOfNewDocs = in.readInt();
		mDisplayHeader = in.readByte() != 0;
		mErrorMessageResourceId = in.readInt();
	}
}
