/*
 * Animation listener that, when an animation ends, clears the listener on the activity's progress
 * curtain animator, so later animations on the curtain do not call back into this object.
 */
package app.whatsnew3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obmebex.mobile.whatsnew.whats_new_edit_searches.WhatsNewEditSearchesActivity;

public class WhatsNewAnimationListener extends AnimatorListenerAdapter {
    public final WhatsNewEditSearchesActivity activity;

    public WhatsNewAnimationListener(WhatsNewEditSearchesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.progressCurtain.animate().setListener(null);
    }

}
