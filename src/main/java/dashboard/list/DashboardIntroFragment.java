/*
 * A dialog fragment that inflates its intro layout and closes itself when the ok button is tapped,
 * acting as its own click listener.
 */
package dashboard.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.obmebex.mobile.R;

public class DashboardIntroFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the ok button reacts; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.ok) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_dashboard_intro, container);
        Button okButton = (Button) view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        return view;
    }
}
