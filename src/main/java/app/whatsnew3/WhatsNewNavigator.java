/*
 * Navigation for the edit-searches screen that holds the activity only through a weak reference,
 * so the navigator does not keep the activity alive.
 */
package app.whatsnew3;

import android.content.Intent;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.whatsnew.whats_new_edit_searches.WhatsNewEditSearchesActivity;

import java.lang.ref.WeakReference;

import whatsnew.setup.PresenterView;

public class WhatsNewNavigator implements PresenterView {
    public WeakReference<WhatsNewEditSearchesActivity> activityRef;

    public WhatsNewNavigator(WhatsNewEditSearchesActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void navigateToHome() {
        // Does nothing once the activity has been collected. The flags start the tabbed home
        // screen in a new task and clear the existing one. The transition uses no_anim for the
        // entering screen and the platform fade_in for the exiting one.
        if (null != activityRef.get()) {
            Intent homeIntent = new Intent(activityRef.get(), TabbedNavActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityRef.get().startActivity(homeIntent);
            activityRef.get().overridePendingTransition(R.anim.no_anim, android.R.anim.fade_in);
        }
    }
}
