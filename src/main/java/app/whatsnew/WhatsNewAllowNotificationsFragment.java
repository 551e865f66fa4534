/*
 * Shows the notifications step of the what's-new setup and records the user's choice. Allowing
 * turns reminders on and moves the setup activity to page 3. Skipping turns them off and asks the
 * host to refresh settings. Back returns to page 1. Page moves happen only while the fragment is
 * attached to a WhatsNewSetupActivity.
 */
package app.whatsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmebex.mobile.R;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import app.analytics2.AnalyticsTracker;
import app.login.WhatsNewBaseFragment;

public class WhatsNewAllowNotificationsFragment extends WhatsNewBaseFragment implements View.OnClickListener {
    @Override
    public void loadSettings() {
        if (getActivity() != null && (getActivity() instanceof WhatsNewSetupActivity)) {
            ((WhatsNewSetupActivity) getActivity()).goToPage(1);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any view id other than the three wired buttons falls through and is ignored.
        if (id != R.id.allow_notifications_button) {
            if (id != R.id.back_button) {
                if (id == R.id.skip_button) {
                    AnalyticsTracker.trackWhatsNew("Skip Notifications");
                    setReminderEnabled(false);
                    // Skip moves no page here; only host.refreshSettings runs after the reminder
                    // is switched off.
                    this.host.refreshSettings();
                    return;
                }
                return;
            }
            loadSettings();
            return;
        }
        AnalyticsTracker.trackWhatsNew("Allow Notifications");
        setReminderEnabled(true);
        if (getActivity() != null && (getActivity() instanceof WhatsNewSetupActivity)) {
            ((WhatsNewSetupActivity) getActivity()).goToPage(3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_whatsnew_allow_notifications, viewGroup, false);
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // id.
        inflate.findViewById(R.id.allow_notifications_button).setOnClickListener(this);
        inflate.findViewById(R.id.back_button).setOnClickListener(this);
        inflate.findViewById(R.id.skip_button).setOnClickListener(this);
        return inflate;
    }
}
