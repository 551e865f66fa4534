/*
 * Runs when the undo snackbar goes away, for any dismissal event. It clears the activity's pending
 * item, hides the snackbar anchor, and shows the list in place of the empty view. Only then does
 * it report the search as removed, and only if the session listener is set.
 */
package app.fenvivia.search;

import android.view.View;

import app.fenvivia.FenviviaSession;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

public class SnackbarUndoCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final FENVIVIAActivity activity;
    public final FenviviaSearch search;

    public SnackbarUndoCallback(FENVIVIAActivity activity, FenviviaSearch search) {
        this.activity = activity;
        this.search = search;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {

        activity.pendingItem = null;
        activity.snackbarAnchor.setVisibility(View.GONE);

        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);

        if (FenviviaSession.fenviviaListener != null) {
            FenviviaSession.fenviviaListener.onSearchRemoved(search);
        }
    }
}
