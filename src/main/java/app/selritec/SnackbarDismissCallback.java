package app.selritec;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;

/**
 * Runs when the undo snackbar goes away and commits the pending removal.
 */
public class SnackbarDismissCallback extends BaseTransientBottomBar.BaseCallback {

    public final DuplicateDocsActivity activity;
    public final String message;

    public SnackbarDismissCallback(final DuplicateDocsActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onDismissed(final Object transientBottomBar, final int event) {
        final Snackbar snackbar = (Snackbar) transientBottomBar;
        activity.snackbarAnchor.setVisibility(View.GONE);
        // Unregisters the callback before clearing the activity's snackbar field. Any later read
        // of that field sees null.
        activity.snackbar.removeCallback(activity.snackbarCallback);
        activity.snackbar = null;
        // The stored message is passed as the duplicate id to remove.
        activity.presenter.removeDuplicate(message);
    }
}
