package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.common.InfoType;

import app.sorting.NamedItem;

import java.io.Serializable;
import java.util.Comparator;

public class Tag extends PersonalizedItem implements NamedItem, Serializable{
	@Expose private String companyId;
	@Expose private Integer id;
	@Expose private String name;
	@Expose @SerializedName("lastUsed") private Long lastUsed;
	@Expose private String userId;
	@Expose private String type = "Tag";
	
	@Expose private Integer tagId;
	@Expose private Integer mNewDocsKnown = -1;
	
	/**
	 * Throws NullPointerException while tagId is null. Call setId or standardize first.
	 */
	@Override
	public String getId() {
		return tagId.toString();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getNewDocsKnown() {
		return mNewDocsKnown;
	}

	/**
	 * A null id leaves the raw id null but sets tagId to -1, so getId returns "-1".
	 */
	public void setId(Integer id) {
		this.id = id;
		if(id != null){
			tagId = id;
		}else{
			tagId = -1;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewDocsKnown(int newDocsKnown) {
		mNewDocsKnown = newDocsKnown;
	}

	public void standardize() {
		// Falls back to tagId when the JSON carried only that key, so either key produces the same
		// id.
		setId((id == null ? tagId : id ));
		setName(name);
		setPersonalizedHidden(Boolean.TRUE.equals(hidden));
		// A missing lastUsed becomes 0, which sorts after every real timestamp in
		// LastUsedComparator.
		if(lastUsed == null){
			setLastUsed(0L);
		}		
	}

	/**
	 * @return the lastUsed
	 */
	public Long getLastUsed() {
		return lastUsed;
	}

	/**
	 * @param lastUsed
	 *            the lastUsed to set
	 */
	public void setLastUsed(Long lastUsed) {
		this.lastUsed = lastUsed;
	}

	@Override
	public InfoType getType() {
		return new InfoType("tag");
	}

	/**
	 * @return the tagId
	 */
	public Integer getTagId() {
		return tagId;	
	}

	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sorts the most recently used tags first.
	 */
	public static class LastUsedComparator implements Comparator<Tag> {
		/**
		 * Sorts in descending order of lastUsed, so the most recent tag comes first.
		 */
		@Override
		public int compare(Tag lhs, Tag rhs) {
			// When either tag or its lastUsed is null, the pair compares as equal. Run standardize
			// first so that lastUsed is set.
			if (lhs != null && lhs.getLastUsed() != null && rhs!= null && rhs.getLastUsed() != null) {
				return rhs.lastUsed.compareTo(lhs.lastUsed);
			} else
				return 0;
		}
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	
}
