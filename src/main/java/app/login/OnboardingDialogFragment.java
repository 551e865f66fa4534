/*
 * Inflates the onboarding layout, optionally replaces its texts and button id from the arguments,
 * and closes itself when the button is tapped.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obmebex.mobile.R;

/**
 * Onboarding hint: the "title" and "message" arguments and a button (its view id in "btn") that
 * closes it. Without arguments the default onboarding text shows.
 */
public class OnboardingDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_onboarding, container, false);
        TextView title = view.findViewById(R.id.onboarding_title);
        TextView message = view.findViewById(R.id.onboarding_message);
        Button button = view.findViewById(R.id.onboarding_button);
        Bundle args = getArguments();
        // With arguments present, a missing "title" or "message" key sets null, which empties that
        // text instead of keeping the layout's text.
        if (args != null) {
            title.setText(args.getString("title"));
            message.setText(args.getString("message"));
            // From here on the button is found by the "btn" id, not by onboarding_button; with no
            // "btn" key it keeps its own id.
            button.setId(args.getInt("btn", R.id.onboarding_button));
        }
        // The listener is set after the id change, so a tap closes the dialog whatever id the
        // button now has.
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches this listener closes the dialog.
        dismiss();
    }
}
