/*
 * Click handler for an input dialog's cancel button that reports the cancellation through the
 * shared callback, handing back the dialog so the callback decides what to do with it.
 */
package app.gui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;


import app.callback2.InputDialogCallback;

/**
 * Always reports null title and body with BUTTON_NEGATIVE.
 */
public class InputDialogCancelListener implements View.OnClickListener {
    public final InputDialogCallback callback;
    public final AlertDialog dialog;

    public InputDialogCancelListener(InputDialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.onInput(null, null, dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
