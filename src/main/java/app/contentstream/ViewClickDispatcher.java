package app.contentstream;

import android.view.View;

/**
 * One click listener shared by several owners. The mode decides how the owner is cast, so an owner
 * of the wrong type throws ClassCastException on click.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Declared as Object because its real type depends on mode.
     */
    public final Object owner;
    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((ContentStreamFragment) this.owner).reloadPresenterView();
                return;
            // Modes 1 to 4 named picker and Intercom internals that no served version has.
            default:
                return;
        }
    }

    /**
     * Argument order is owner first, then mode.
     */
    public ViewClickDispatcher(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }
}
