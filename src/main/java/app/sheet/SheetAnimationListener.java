/*
 * On each animation frame, passes the animator's current value to behavior.i.q, but only while
 * behavior.i is non-null.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type throws ClassCastException here.
        float val = (Float) animation.getAnimatedValue();
        if (behavior.i != null) {
            behavior.i.q(val);
        }
    }

}
