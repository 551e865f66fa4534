/*
 * Animator listener that forwards the start and end of an animation to the given callback; the
 * other animator events keep the adapter's empty defaults.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationCallbackListener extends AnimatorListenerAdapter {
    public final MonitorPresenter callback;

    public AnimationCallbackListener(MonitorPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        callback.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        callback.onAnimationFinished();
    }
}
