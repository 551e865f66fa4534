package whatsnew.setup2;

import android.app.Activity;

import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import java.lang.ref.WeakReference;

/**
 * A router for the What's New setup which handles domain-specific navigation
 */

public class WhatsNewSetupRouter implements MonitorRouter {
    /**
     * Weak, so the router does not keep a destroyed activity alive; navigation is skipped once the
     * activity is gone.
     */
    public WeakReference<Activity> activityRef;

    public WhatsNewSetupRouter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Go back from the "What's New setup" flow; opens the setup step.
     */
    @Override
    public void goBack() {
        openSetupStep();
    }

    @Override
    public void openSetupStep() {
        if (activityRef.get() != null && activityRef.get() instanceof WhatsNewSetupActivity) {
            ((WhatsNewSetupActivity) activityRef.get()).goToPage(2);
        }
    }
}
