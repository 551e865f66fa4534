/*
 * Dialog click listener that cancels its dialog; the one shared INSTANCE serves as a
 * negative-button action.
 */
package app.gui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
