package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import k0.d_2;

/**
 * Carries one fixed target state, given to the sheet's G on every call.
 */
public class SheetStateClickListener implements d_2 {
    public final BottomSheetBehavior sheet;
    public final int targetState;

    public SheetStateClickListener(BottomSheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public boolean a(View v, d_2.a_2 info) {
        sheet.G(targetState);
        // Returns true no matter which state was requested.
        return true;
    }
}
