/*
 * Pre-draw listener that, before each draw pass, compares y's rotation with the value stored in r,
 * stores it when they differ and then calls u.
 */
package app.fab;

import android.view.ViewTreeObserver;

public class FabRotationListener implements ViewTreeObserver.OnPreDrawListener {

    public final com.google.android.material.floatingactionbutton.d_2 fab;

    public FabRotationListener(com.google.android.material.floatingactionbutton.d_2 fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw()
	{
		com.google.android.material.floatingactionbutton.d_2 fab = this.fab;
		float rotation = fab.y.getRotation();
		// Skipping an unchanged rotation avoids calling u on every frame.
		if (fab.r != rotation) {
			fab.r = rotation;
			fab.u();
		}
		// Returning true lets the current draw pass proceed.
		return true;
    }
}
