/*
 * Extends VolumeDataPoint with a country name marked @Expose for Gson and readable only through
 * its getter.
 */
package com.obmebex.mobile.widgets.top_locations_widget_module.entity;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.widgets.entity.VolumeDataPoint;

public class TopLocationsDataPoint extends VolumeDataPoint {
  @Expose
  private String country;

  public String getCountry() {
    return country;
  }
}
