/*
 * Cycles a tri-state value each time the compound button changes, ignoring the reported checked
 * flag, then calls updateBackground on the shared CheckBoxTriStates.
 */
package app.fenvivia.search;

import android.widget.CompoundButton;

import com.obmebex.ui.fenvivia.CheckBoxTriStates;

public class CheckBoxTriStateListener implements CompoundButton.OnCheckedChangeListener{

    public final CheckBoxTriStates states;

    public CheckBoxTriStateListener(CheckBoxTriStates states) {
        this.states = states;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The order is 0 to 1 to -1 and back to 0, and any value other than 0 or 1 resets to 0.
        switch (states.state) {
            case 0:
                states.state = 1;
                break;
            case 1:
                states.state = -1;
                break;
            default:
                states.state = 0;
                break;

        }

        states.updateBackground();

    }
}
