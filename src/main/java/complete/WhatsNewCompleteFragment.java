/*
 * Final page of the What's New setup. Both the done button, which also sends an analytics event,
 * and the loadSettings hook lead to openWhatsNew. That method opens the home screen only while the
 * fragment is attached to an activity.
 */
package complete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmebex.mobile.R;

import app.analytics2.AnalyticsTracker;
import app.gui.IntentHelper;
import app.login.WhatsNewBaseFragment;

/**
 * The last page of the What's New setup flow, shown once the settings were saved. Its button, and
 * back, open the home screen on the What's New tab, which then shows the new content.
 */
public class WhatsNewCompleteFragment extends WhatsNewBaseFragment implements View.OnClickListener {

    @Override
    public void loadSettings() {
        // The settings are saved already, so back leaves the flow instead of returning to a step.
        openWhatsNew();
    }

    /**
     * This page has nothing to reload, so refresh does nothing.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_button) {
            AnalyticsTracker.trackWhatsNew("Done Setup");
            openWhatsNew();
        }
    }

    public void openWhatsNew() {
        // getActivity is null once the fragment is detached, and the home screen needs an activity
        // to start from, so the call is skipped then.
        if (getActivity() != null) {
            IntentHelper.openHomeScreen(getActivity(), true, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsnew_complete, container, false);
        view.findViewById(R.id.done_button).setOnClickListener(this);
        return view;
    }
}
