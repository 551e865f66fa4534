/*
 * When an animation ends, removes the listener from the activity's progress-curtain view animator,
 * so later curtain animations no longer call back here.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obmebex.mobile.activity.WhatsNewSettingsActivity;

public class WhatsNewAnimatorListener extends AnimatorListenerAdapter {
    private final WhatsNewSettingsActivity activity;

    public WhatsNewAnimatorListener(WhatsNewSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.progressCurtain.animate().setListener(null);
    }
}
