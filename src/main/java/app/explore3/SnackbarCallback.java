/*
 * Hides the fragment's snackbar anchor view whenever the snackbar is dismissed, whatever the
 * dismissal event.
 */
package app.explore3;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar>
{
    public final ExploreFragment owner;

    public SnackbarCallback(ExploreFragment parent)
    {
        owner = parent;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event)
    {
        owner.snackbarAnchor.setVisibility(View.GONE);
    }
}
