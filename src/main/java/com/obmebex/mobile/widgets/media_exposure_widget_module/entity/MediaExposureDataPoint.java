/*
 * Read-only holder for one dated volume value; both fields are marked @Expose for Gson and have
 * getters but no setters.
 */
package com.obmebex.mobile.widgets.media_exposure_widget_module.entity;

import com.google.gson.annotations.Expose;

public class MediaExposureDataPoint {

  @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
  @Expose
  private String date;
  @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
  @Expose
  private Double volume;

  public String getDate() {
    return date;
  }

  public Double getVolume() {
    return volume;
  }
}
