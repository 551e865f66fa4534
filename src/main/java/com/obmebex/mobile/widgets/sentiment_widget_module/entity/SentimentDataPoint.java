/*
 * Holds one date of sentiment data: a date string plus a Volume split into positive, negative,
 * neutral and unknown parts, mapped from JSON through @SerializedName keys. Setters also let code
 * build points directly.
 */
package com.obmebex.mobile.widgets.sentiment_widget_module.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SentimentDataPoint {

  @Expose
  @SerializedName("date")
  private String date;

  @Expose
  @SerializedName("volume")
  private Volume volume;

  public String getDate() {
    return date;
  }

  public Volume getVolume() {
    return volume;
  }

  public static class Volume {

    @Expose
    @SerializedName("p")
    private double positive;

    /**
     * Negative is read from key "v"; key "n" belongs to neutral below.
     */
    @Expose
    @SerializedName("v")
    private double negative;

    @Expose
    @SerializedName("n")
    private double neutral;

    @Expose
    @SerializedName("u")
    private double unknown;

    public double getNegative() {
      return negative;
    }

    public double getNeutral() {
      return neutral;
    }

    public double getPositive() {
      return positive;
    }

    public double getUnknown() {
      return unknown;
    }

    /**
     * True if any part is above zero; all-zero parts, as when every key is absent and the doubles
     * keep 0.0, give false.
     */
    public boolean isValid() {
      return positive > 0 || negative > 0 || unknown > 0 || neutral > 0;
    }

    public void setNegative(double negative) {
      this.negative = negative;
    }

    public void setNeutral(double neutral) {
      this.neutral = neutral;
    }

    public void setPositive(double positive) {
      this.positive = positive;
    }

    public void setUnknown(double unknown) {
      this.unknown = unknown;
    }
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setVolume(Volume volume) {
    this.volume = volume;
  }
}
