/*
 * Dismiss listener that first clears the parent WhatsNewTooltip's shown flag, then calls the
 * wrapped listener if one was supplied. The flag is therefore already false when that listener
 * runs.
 */
package app.ui;

import tooltip.Cancelable.TipDismissListener;

public class DismissCallbackWrapper implements TipDismissListener {
    public final WhatsNewTooltip parent;
    public final TipDismissListener callback;

    public DismissCallbackWrapper(WhatsNewTooltip parent, TipDismissListener callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        parent.shown = false;
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
