/*
 * Models a saved search whose id, name and information types arrive from Gson as loosely typed
 * values. standardize() runs each setter again on the raw fields so the derived mId, mName,
 * mInformationType and mUpdatedDate get filled. getType dereferences mInformationType, so
 * standardize or setInformationTypes must run before it. Most setters turn null or unexpected
 * input into an empty string or the NEWS type rather than throwing.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.model.enumerators.IModel;
import com.obmebex.mobile.model.enumerators.InformationType;

import app.sorting.NamedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import app.gui.DateHelper;

public class Search extends PersonalizedItem implements NamedItem, IModel, Serializable{
	//	We store the id as an object as to handle both string and double ids.
	@Expose private Object id;
	@Expose private Object name;
	@Expose private Object informationTypes;
	@Expose private Long updatedAt;
	@Expose private String duplicateSetting;
	private long lastDocDate;


	private String mId, mName;
	private InformationType mInformationType;
	private int mNewDocsKnown = 1;
	private GregorianCalendar mUpdatedDate;

	public String getDuplicateSetting() {
		return duplicateSetting;
	}

	@Override
	public String getId() {
		return mId;
	}

	public InformationType getInformationTypes() {
		return mInformationType;
	}

	public long getLastDocDate() {
		return lastDocDate;
	}

	@Override
	public String getName() {
		// Fills mName lazily when setName has not run. String concatenation turns a null name into
		// the text "null", so the empty-string fallback below is reached only if mName is still
		// null.
		if (mName == null) {
			try {
				mName = "" + name;
			} catch (Exception e) {
				// Left intentionally blank. Next code will handle possible errors.
			}
			if (mName == null)
				mName = "";
		}
		return mName;
	}

	@Override
	public int getNewDocsKnown() {
		return mNewDocsKnown;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public void setDuplicateSetting(String duplicateSetting) {
		this.duplicateSetting = duplicateSetting;
	}

	public void setId(Object id) {
		this.id = id;
		if (id != null) {
			if (id.getClass().equals(Double.class)) {
				// Gson reads a JSON number into an Object field as a Double, and this branch
				// formats it with no decimals: 12345.0 becomes "12345". Because %.0f rounds, 2.6
				// would become "3".
				mId = String.format("%.0f", id);
				return;
			} else if (id.getClass().equals(Integer.class)) {
				mId = ((Integer)id).toString();
				return;
			} else if (id.getClass().equals(String.class)) {
				mId = (String)id;
				return;
			}
		}
		// Null, or any class other than Double, Integer or String, gives an empty id.
		mId = "";
	}

	public void setInformationTypes(Object informationTypes) {
		this.informationTypes = informationTypes;
		if (informationTypes != null) {
			if (informationTypes.getClass().equals(String.class)) {
				mInformationType = InformationType.getFromValue((String)informationTypes);
				return;
			} else if (informationTypes.getClass().equals(ArrayList.class)) {
				List list = (ArrayList)informationTypes;
				if (list.size() > 0) {
					mInformationType = InformationType.getFromValue((String)list.get(0));
					return;
				}
			}
		}
		mInformationType = InformationType.NEWS;
	}

	public void setLastDocDate(long lastDocDate) {
		this.lastDocDate = lastDocDate;
	}

	public void setName(Object name) {
		this.name = name;
		if (name != null && name.getClass().equals(String.class)) {
			mName = (String)name;
		} else {
			mName = "";
		}
	}

	public void setNewDocsKnown(int newDocsKnown) {
		mNewDocsKnown = newDocsKnown;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
		// Recomputes the calendar from the same value so mUpdatedDate and updatedAt stay in step.
		mUpdatedDate = DateHelper.newCalendar(updatedAt);
	}

	@Override
	public void standardize() {
		setId(id);
		setName(name);
		setInformationTypes(informationTypes);
		setPersonalizedHidden(Boolean.TRUE.equals(hidden));
		setUpdatedAt(updatedAt);
		setDuplicateSetting(duplicateSetting);
		setLastDocDate(lastDocDate);
	}

	@Override
	public InboxInfoType getType() {
		return new InboxInfoType(mInformationType.toString());
	}
}
