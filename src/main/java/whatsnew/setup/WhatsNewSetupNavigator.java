/*
 * navigateToHome asks the setup activity, held weakly, to show page 4, and does nothing once the
 * activity is gone.
 */
package whatsnew.setup;

import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import java.lang.ref.WeakReference;

public class WhatsNewSetupNavigator implements PresenterView {

    public WeakReference<WhatsNewSetupActivity> activityRef;

    public WhatsNewSetupNavigator(WhatsNewSetupActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void navigateToHome() {
        if (activityRef.get() != null) {
            activityRef.get().goToPage(4);
        }
    }
}
