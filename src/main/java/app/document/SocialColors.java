/*
 * Parses fixed hex colours once into opaque colour ints and gives each social source in the
 * top-sources chart one of them.
 */
package app.document;

import com.github.mikephil.charting.utils.ColorTemplate;

public class SocialColors {

  public static final int facebookColor = ColorTemplate.rgb("#3B5998");
  public static final int twitterColor = ColorTemplate.rgb("#1DA1F2");
  public static final int instagramColor = ColorTemplate.rgb("#BC2A8D");
  public static final int redColor = ColorTemplate.rgb("#D9252A");
  public static final int orangeRedColor = ColorTemplate.rgb("#FF4301");
  public static final int orangeColor = ColorTemplate.rgb("#FF6221");
  public static final int blueColor = ColorTemplate.rgb("#3470A3");

  /**
   * The colour of each social source in the top-sources chart.
   */
  public static final int SOCIAL_BLOGS = orangeColor;
  /**
   * These aliases must stay below the colours they copy: their values come from method calls, so
   * fields are set in declaration order and an earlier read would see 0.
   */
  public static final int YOUTUBE = redColor;
  public static final int REDDIT = orangeRedColor;
  public static final int TWITTER = twitterColor;
  public static final int INSTAGRAM = instagramColor;
  public static final int FACEBOOK = facebookColor;
  public static final int OTHER = blueColor;
}
