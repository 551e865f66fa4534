/*
 * Click handler for an input dialog's confirm button that reads the title and body fields at click
 * time and passes them to the callback with BUTTON_POSITIVE.
 */
package app.gui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import app.callback2.InputDialogCallback;

public class InputDialogConfirmListener implements View.OnClickListener {
    public final EditText titleInput;
    public final TextInputEditText bodyInput;
    public final InputDialogCallback callback;
    public final AlertDialog dialog;

    public InputDialogConfirmListener(EditText titleInput, TextInputEditText bodyInput, InputDialogCallback callback, AlertDialog dialog) {
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String title = titleInput.getText().toString();
        String body = bodyInput.getText().toString();

        // If either field is blank after trimming, both values are reported as null, so the
        // callback sees a missing input; otherwise the untrimmed text is passed.
        if (title.trim().isEmpty() || body.trim().isEmpty()) {
            callback.onInput(null, null, dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            callback.onInput(title, body, dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
