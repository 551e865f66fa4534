/*
 * Extends VolumeDataPoint with a source name read from JSON key "source" and a sourceId matched by
 * its own field name, both available only through getters.
 */
package com.obmebex.mobile.widgets.top_sources_widget_module.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;

public class RalleRoDataPoint extends VolumeDataPoint {

  @Expose
  @SerializedName("source")
  private String mSourceName;

  @Expose
  private String sourceId;

  public String getSourceId() {
    return sourceId;
  }

  public String getSourceName() {
    return mSourceName;
  }
}
