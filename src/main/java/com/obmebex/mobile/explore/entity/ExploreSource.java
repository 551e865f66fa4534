/*
 * Holds the Gson-mapped fields shared by news and social sources. The empty constructor leaves
 * every field null for deserialization to fill, while the four-argument one sets all four.
 */
package com.obmebex.mobile.explore.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base class for Explore social and news sources
 */
public class ExploreSource {
    @Expose
    @SerializedName("sourceSelectionId")
    public Integer id;

    @Expose
    @SerializedName("name")
    public String selectionName;

    @Expose
    @SerializedName("custom")
    public Boolean custom;

    @Expose
    @SerializedName("isDefault")
    public Boolean isDefault;

    public ExploreSource() { }

    public ExploreSource(String name, int sourceId, boolean isCustom, boolean isDefault) {
        this.selectionName = name;
        this.id = sourceId;
        this.custom = isCustom;
        this.isDefault = isDefault;
    }

    /**
     * This getter and the two boolean getters below unbox wrapper fields, so calling them while
     * the field is null throws NullPointerException.
     */
    public int getId() {
        return id;
    }

    public String getSelectionName() {
        return selectionName;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Both setters take wrapper types, so null can be stored and will break the matching unboxing
     * getter.
     */
    public void setCustom(final Boolean custom) {
        this.custom = custom;
    }

    public void setId(final Integer id) {
        this.id = id;
    }
}
