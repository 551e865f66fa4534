/*
 * One-screen notice whose continue button does three things. It records the assistant id as
 * viewed, shows the tabs again when the host is a TabbedNavActivity, and asks a WhatsNewView host
 * for its empty state. Each host step is skipped when the activity lacks that type.
 */
package migration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;

import app.callback2.WhatsNewView;
import app.gui.AssistantManager;

/**
 * Shown once on tab 0 (with the tabs hidden) to tell that What's New changed. Continuing records
 * it as seen and loads the What's New content.
 */
public class WhatsNewMigrationFragment extends Fragment implements View.OnClickListener {

    public static final String ASSISTANT_ID = "whatsNewMigrationVerTwoAssistant";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_new_migration, container, false);
        view.findViewById(R.id.continue_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the continue button is ignored.
        if (view.getId() != R.id.continue_button) {
            return;
        }
        AssistantManager.instance.recordView(ASSISTANT_ID);
        // instanceof is also false for null, so a detached fragment skips both host steps and only
        // the view is recorded.
        if (getActivity() instanceof TabbedNavActivity) {
            ((TabbedNavActivity) getActivity()).setTabsVisible(true);
        }
        if (getActivity() instanceof WhatsNewView) {
            ((WhatsNewView) getActivity()).showEmpty();
        }
    }
}
