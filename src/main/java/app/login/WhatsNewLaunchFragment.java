/*
 * Shows the entry screen for setting up the feature. onCreateView inflates the layout, applies a
 * font loaded from the app assets to the welcome text when that view exists, and registers the
 * fragment itself as the start button's click listener. A tap on that button records a "Setup
 * Start" analytics event and then starts WhatsNewSetupActivity. The attach and detach overrides
 * only call through to Fragment.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;
import app.analytics2.AnalyticsTracker;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

/**
 * The Fragment responsible to setup the WhatsNew feature
 */
public class WhatsNewLaunchFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_whats_new_launch_setup, container, false);

        TextView tvWelcome = (TextView)v.findViewById(R.id.tvWelcome);
        if(tvWelcome != null) {
            // Loads the font from assets on each view creation; this needs an attached activity.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brown-Regular-Alt.otf");
            tvWelcome.setTypeface(typeface);
        }

        Button b = (Button) v.findViewById(R.id.buttonStartSetup);
        // The layout must contain buttonStartSetup, because this line has no null check, unlike
        // the welcome text.
        b.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {

        // Only the start button's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {

            case R.id.buttonStartSetup:
                AnalyticsTracker.trackWhatsNew("Setup Start");
                Intent setupIntent = new Intent(getContext(), WhatsNewSetupActivity.class);
                startActivity(setupIntent);
                break;
        }
    }
}
