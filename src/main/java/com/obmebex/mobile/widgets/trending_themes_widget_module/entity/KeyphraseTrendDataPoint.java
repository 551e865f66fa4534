/*
 * Holds a keyphrase with its volume and orders points by that volume: compareTo sorts ascending,
 * and DescendingComparator reverses it for largest-first lists.
 */
package com.obmebex.mobile.widgets.trending_themes_widget_module.entity;

import com.google.gson.annotations.Expose;

import java.util.Comparator;

public class KeyphraseTrendDataPoint implements Comparable<KeyphraseTrendDataPoint> {

  @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
  @Expose
  private String keyphrase;
  @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
  @Expose
  private Double volume;

  public String getKeyphrase() {
    return keyphrase;
  }

  public Double getVolume() {
    return volume;
  }

  public void setKeyphrase(String keyphrase) {
    this.keyphrase = keyphrase;
  }

  public void setVolume(Double volume) {
    this.volume = volume;
  }

  /**
   * Delegates to Double.compareTo, so both volumes must be non-null or a NullPointerException is
   * thrown.
   */
  @Override public int compareTo(KeyphraseTrendDataPoint keyphraseTrendDataPoint) {
    return volume.compareTo(keyphraseTrendDataPoint.volume);
  }

  public static class DescendingComparator implements Comparator<KeyphraseTrendDataPoint> {

    @Override public int compare(KeyphraseTrendDataPoint keyphraseTrendDataPoint,
                                 KeyphraseTrendDataPoint other) {
      // Swapping the arguments reverses the natural order: volumes 9 and 5 make 9 sort before 5.
      return other.compareTo(keyphraseTrendDataPoint);
    }
  }
}
