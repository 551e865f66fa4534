/*
 * Represents a saved favorite source, serialized under the JSON keys sourceType, sourceId and
 * sourceName. It is built either from an InfoType with a name and id, or from a NamedItem.
 * Equality and hashing follow the source type and id, and tag favorites can also match by name.
 * Ordering groups favorites by category before name.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.common.InfoType;

import app.sorting.NamedItem;

public class Favorite implements Comparable<Favorite> {
	@Expose @SerializedName("sourceType")
	private String sourceType;

	@Expose @SerializedName("sourceId")
	private String sourceId;

	@Expose @SerializedName("sourceName")
	private String sourceName;

	public Favorite(InfoType infoType, String name, String id) {
		this.sourceId = id;
		this.sourceType = infoType.category;
		this.sourceName = name;
	}
	
	/**
	 * Prefixes the name with one digit per category, so news sorts before social, rss and tag. For
	 * example, news "Zeta" gives "0Zeta", which sorts before rss "Alpha" as "2Alpha". Unknown
	 * categories share the news prefix.
	 */
	private String sortKey()
	{
		switch(getInfoType().category)
		{
			case "news":
				return "0" + sourceName;
			case "social":
				return "1" + sourceName;
			case "rss":
				return "2" + sourceName;
			case "tag":
				return "3" + sourceName;
			default:
				return "0" + sourceName;
			
		}
	}

	@Override
	//Compares the content, not the reference.
	public boolean equals(Object o) {
		boolean result = false;
		Favorite other = (Favorite) o;
		if(o != null) {
			if(sourceType.equals(other.getSourceType())) {
				if(getInfoType().category.equals("tag")) {
					// Two tag favorites count as equal when either their ids or their names match.
					result = sourceId.equals(other.getSourceId()) || sourceName.equals(other.getSourceName());
				} else {
					result = sourceId.equals(other.getSourceId());
				}
			}
		}
		return result;
	}

	@Override
	//Consistent with equals: tag favorites may match by id or by name, so only the type is hashed.
	public int hashCode() {
		if(getInfoType().category.equals("tag")) {
			return sourceType.hashCode();
		}
		return 31 * sourceType.hashCode() + (sourceId == null ? 0 : sourceId.hashCode());
	}

	public InfoType getInfoType() {
		return new InfoType(sourceType);
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	@Override
	public int compareTo(Favorite other)
	{
		return sortKey().compareTo(other.sortKey());
	}

	public Favorite(NamedItem source) {
		this.sourceType = source.getType().category;
		this.sourceId = source.getId();
		this.sourceName = source.getName();
	}
}
