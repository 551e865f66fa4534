/*
 * Negative-button handler for the delete confirmation; it only cancels the dialog and ignores the
 * adapter it is given.
 */
package app.explore;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(NotificationsAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
