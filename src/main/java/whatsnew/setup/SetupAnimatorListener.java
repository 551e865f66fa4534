/*
 * When an animation ends, clears the listener on the curtain view's ViewPropertyAnimator, so later
 * animate() calls on that view no longer run this listener.
 */
package whatsnew.setup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

public class SetupAnimatorListener extends AnimatorListenerAdapter {

    public final View progressCurtain;

    public SetupAnimatorListener(View progressCurtain) {
        this.progressCurtain = progressCurtain;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        progressCurtain.animate().setListener(null);

    }
}
