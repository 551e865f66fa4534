/*
 * Commits a pending duplicate removal when its snackbar is dismissed. It hides the anchor view,
 * detaches itself and passes its stored string to the presenter's removeDuplicate.
 * ReloadClickListener removes this callback first on undo, so an undone removal is never
 * committed.
 */
package app.selritec;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;

public class SnackbarDismissCallback extends BaseTransientBottomBar.BaseCallback {

    public final DuplicateDocsActivity activity;
    /**
     * Handed to removeDuplicate as the duplicate id when the snackbar goes away.
     */
    public final String message;

    public SnackbarDismissCallback(final DuplicateDocsActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onDismissed(final Object transientBottomBar, final int event) {
        // The cast assumes this callback is only attached to a Snackbar.
        final Snackbar snackbar = (Snackbar) transientBottomBar;
        activity.snackbarAnchor.setVisibility(View.GONE);
        // Unregisters this callback from its own snackbar, and clears the activity's snackbar field
        // unless a newer snackbar has taken it.
        snackbar.removeCallback(this);
        if (activity.snackbar == snackbar) activity.snackbar = null;
        activity.presenter.removeDuplicate(message);
    }
}
