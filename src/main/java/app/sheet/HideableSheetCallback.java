/*
 * Holds a BottomSheetBehavior and a hideable flag for use as an m.a_2; it declares no methods of
 * its own.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import w4.m;

public class HideableSheetCallback implements m.a_2 {
    public final BottomSheetBehavior sheet;
    public final boolean hideable;

    public HideableSheetCallback(BottomSheetBehavior sheet, boolean hideable) {
        this.sheet = sheet;
        this.hideable = hideable;
    }
}
