/*
 * Handles the positive button of the error dialog. It closes the dialog, then picks a follow-up
 * step from the error string resource the dialog recorded.
 */
package app.login;

import android.content.DialogInterface;

import com.obmebex.mobile.R;
import app.categories.AppCache;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final WhatsNewErrorDialogFragment owner;

    public RetryClickListener(WhatsNewErrorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // A settings error triggers a reload only when the cached data is no longer valid;
        // otherwise the selection is cleared. A content error shows the empty state. Any other id,
        // including the default 0, only closes the dialog.
        if (owner.errorResId == R.string.error_getting_whats_new_settings) {
            if (owner.listener != null) {
                if (!AppCache.isWhatsNewValid())
                    owner.listener.refresh();
                else
                    owner.listener.clearSelection();
            }
        } else if (owner.errorResId == R.string.error_getting_whats_new_content) {
            if (owner.listener != null)
                owner.listener.showEmpty();
        }
    }
}
