package whatsnew.setup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

public class SetupAnimatorListener extends AnimatorListenerAdapter {

    public final WhatsNewSetupActivity activity;

    public SetupAnimatorListener(WhatsNewSetupActivity activity) {
        this.activity = activity;
    }

    /**
     * Detaches from the curtain's animator after this run, so later animations of that view don't
     * call back here.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.progressCurtain.animate().setListener(null);

    }
}
