/*
 * Holds a Gson-mapped list of Tag items under "tags" and returns it as the results list. Its
 * setter drives the inherited success flag.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.Tag;

import java.util.ArrayList;

public class TagByUserResponse extends RssTagOrSearchResponse {
  @Expose @SerializedName("tags") private ArrayList<Tag> mTagList;

  public TagByUserResponse(String resultsKey) {
    super(resultsKey);
  }

  public ArrayList<Tag> getTagList() {
    return mTagList;
  }

  public void setTagList(ArrayList<Tag> tagList) {
    this.mTagList = tagList;
    // Any non-null list, even an empty one, makes success true, and null makes it false. Either
    // way it overwrites any earlier flag value.
    mSuccess = tagList != null;
  }

  @Override
  public ArrayList<? extends Object> getResultsList() {
    return getTagList();
  }
}
