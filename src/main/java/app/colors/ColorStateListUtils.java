/*
 * Color-state helpers: predefined state sets, a color lookup that doubles a state color's alpha, a
 * null guard for color lists, and a test for state sets that are both enabled and interactive.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.core.graphics.ColorUtils;

public class ColorStateListUtils {

  public static final int[] PRESSED_STATE_SET = {
      android.R.attr.state_pressed
  };
  public static final int[] SELECTED_PRESSED_STATE_SET = {
      android.R.attr.state_selected, android.R.attr.state_pressed
  };
  public static final int[] SELECTED_STATE_SET = {
      android.R.attr.state_selected
  };
  public static final int[] ENABLED_PRESSED_STATE_SET = {
      android.R.attr.state_enabled, android.R.attr.state_pressed
  };

  public static int getColorForStateWithAlpha(ColorStateList colorStateList, int[] stateSet) {
    // A null list yields 0, which is fully transparent. The alpha is doubled and capped while the
    // RGB part is kept: 64 becomes 128, 200 becomes 255, and 0 stays 0.
    int colorForState = colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor()) : 0;
    return ColorUtils.setAlphaComponent(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
  }

  public static ColorStateList ensureVisibleColorStateList(ColorStateList colorStateList) {
    if (colorStateList == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    // Only lists whose default color is fully transparent reach this branch, and only on API 27
    // and below.
    if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0) {
      // The pressed alpha is read but not used; the list is returned unchanged.
      Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0));
    }
    return colorStateList;
  }

  /**
   * True only when the set holds state_enabled plus at least one of focused, pressed or hovered.
   * Example: {enabled, pressed} gives true, while {pressed} alone gives false.
   */
  public static boolean isEnabledAndActive(int[] stateSet) {
    int length = stateSet.length;
    boolean hasEnabled = false;
    boolean hasActive = false;
    for (int i = 0; i < length; i++) {
      int state = stateSet[i];
      if (state == android.R.attr.state_enabled) {
        hasEnabled = true;
      } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
        hasActive = true;
      }
    }
    return hasEnabled && hasActive;
  }
}
