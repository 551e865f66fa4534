/*
 * Reads a Gson-mapped "id" as the tag id and overrides the always-true parent. Success then
 * requires the id to be present and positive, so 0 or a missing id fails.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveTagResponse extends HttpStatusCodeSimpleResponse {

  @Expose @SerializedName("id") public Long mTagId;

  public SaveTagResponse(String resultsKey) {
    super(resultsKey);
  }


  public Long getTagId() {
    return mTagId;
  }

  @Override
  public Boolean success() {
    if (mTagId != null && mTagId > 0) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }
}
