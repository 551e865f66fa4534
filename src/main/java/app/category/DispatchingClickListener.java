/*
 * Runs one of several click actions chosen by an integer kind, and casts the target object to the
 * type that kind expects. Kind 0 expects a FeedAdapter and pushes its presenter's resolved date
 * range to the presenter's view. Kind 1 opens the Intercom messenger. Kind 2 expects a
 * FENVIVIAActivity and, through the session listener, drops its pending item and refreshes. Every
 * other kind returns without doing anything.
 */
package app.category;

import android.view.View;

import app.contentstream.DocumentListPresenter2;

import app.fenvivia.FenviviaSession;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import io.intercom.android.sdk.Intercom;

import app.gui.IntentHelper;

import app.categories.AppCache;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; target must be of the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DispatchingClickListener(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 breaks out to the code after the switch.
        switch (this.kind) {
            // Kinds 3 to 7 and the default named picker and Intercom internals that no served
            // version has.
            default: {
                return;
            }
            case 2: {
                FENVIVIAActivity activity = (FENVIVIAActivity)this.target;
                if (FenviviaSession.fenviviaListener != null) {
                    if (activity.pendingItem != null) {
                        BaseTransientBottomBar snackbar = activity.snackbar;
                        if (snackbar != null) {
                            // The snackbar callback is detached before the pending item is
                            // reported removed and cleared, and only when a snackbar exists.
                            snackbar.removeCallback(activity.snackbarCallback);
                        }
                        FenviviaSession.fenviviaListener.onSearchRemoved(activity.pendingItem);
                        activity.pendingItem = null;
                    }
                    // The refresh runs whenever the session listener is set, even with no pending
                    // item.
                    FenviviaSession.fenviviaListener.onRefresh();
                }
                return;
            }
            case 1: {
                // Both checks must pass; otherwise the click does nothing.
                if (IntentHelper.isIntercomEnabled() && AppCache.user != null) {
                    Intercom.client().displayMessenger();
                }
                return;
            }
            case 0: 
        }
        DocumentListPresenter2 presenter = ((FeedAdapter)this.target).imageLoader;
        // getView can return null, and then no date range is shown.
        if (presenter.getView() != null) {
            presenter.getView().showDateRange(presenter.resolveDateRange());
        }
    }
}
