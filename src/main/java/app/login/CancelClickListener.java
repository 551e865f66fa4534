/*
 * Handles the negative button of the error dialog: it closes the dialog and asks the attached view
 * to clear its selection.
 */
package app.login;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final WhatsNewErrorDialogFragment owner;

    public CancelClickListener(WhatsNewErrorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The listener is null when the hosting context does not implement WhatsNewView.
        if (owner.listener != null)
            owner.listener.clearSelection();
    }
}
