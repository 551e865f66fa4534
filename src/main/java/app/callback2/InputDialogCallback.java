/*
 * Passes both entered strings together with the dialog and the pressed button's which value, so
 * the receiver can act per button.
 */
package app.callback2;

import android.content.DialogInterface;

/**
 * Receives the two fields of an input dialog (e.g. the PDF sign-in) and the button pressed.
 */
public interface InputDialogCallback {
    void onInput(String user, String pass, DialogInterface dialog, int which);
}
