/*
 * An accessibility action that moves a bottom sheet to the state it was built with.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Carries one fixed target state, given to the sheet's setState on every call.
 */
public class SheetStateClickListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior sheet;
    /**
     * Must be a state value that BottomSheetBehavior.setState accepts.
     */
    public final int targetState;

    public SheetStateClickListener(BottomSheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments info) {
        sheet.setState(targetState);
        // Always reports the command as handled, whatever state the sheet ends up in.
        return true;
    }
}
