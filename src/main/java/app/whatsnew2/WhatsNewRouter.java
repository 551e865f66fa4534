/*
 * Moves the setup flow between pages of WhatsNewSetupActivity: back goes to page 0 and next goes
 * to page 2.
 */
package app.whatsnew2;

import android.app.Activity;

import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import java.lang.ref.WeakReference;

public class WhatsNewRouter implements PresenterView {

    /**
     * Held weakly so the router does not keep the activity alive. If the activity has been
     * collected or is another type, navigation does nothing.
     */
    public WeakReference<Activity> activityRef;

    public WhatsNewRouter(Activity activity) {

        activityRef = new WeakReference<>(activity);

    }


    @Override
    public void navigateBack() {

        if (activityRef.get() != null && activityRef.get() instanceof WhatsNewSetupActivity) {
            ((WhatsNewSetupActivity)activityRef.get()).goToPage(0);
        }
    }

    @Override
    public void navigateNext() {

        if (activityRef.get() != null && activityRef.get() instanceof WhatsNewSetupActivity) {
            ((WhatsNewSetupActivity)activityRef.get()).goToPage(2);
        }
    }


}
