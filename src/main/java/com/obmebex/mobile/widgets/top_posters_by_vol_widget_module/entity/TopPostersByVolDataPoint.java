/*
 * Extends VolumeDataPoint with a poster name and id read from JSON keys "poster" and "id"; the
 * constructor also lets code build a point directly, writing the volume field inherited from
 * VolumeDataPoint.
 */
package com.obmebex.mobile.widgets.top_posters_by_vol_widget_module.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;

public class TopPostersByVolDataPoint extends VolumeDataPoint {

  @Expose
  @SerializedName("poster")
  private String mPoster;

  @Expose
  @SerializedName("id")
  private String mId;

  public TopPostersByVolDataPoint(String poster, String id, Long volume) {
    mPoster = poster;
    mId = id;
    this.volume = volume;
  }

  public String getId() {
    return mId;
  }

  public String getPoster() {
    return mPoster;
  }
}
