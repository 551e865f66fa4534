/*
 * Read-only pair of a day and its score; the score is a boxed Double, so it stays null when the
 * JSON omits it.
 */
package com.obmebex.mobile.widgets.sentiment_score_widget_module.entity;

import com.google.gson.annotations.Expose;

/**
 * Gson fills the exposed fields: the day and its average sentiment score.
 */
public class SentimentScoreDataPoint {

  @Expose
  private String date;
  @Expose
  private Double score;

  public String getDate() {
    return date;
  }

  public Double getScore() {
    return score;
  }
}
