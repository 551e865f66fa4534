/*
 * Fragment that only inflates a static loading layout; it holds no state and reacts to nothing.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;

/**
 * What's New tab placeholder, shown while the tab loads its settings or content.
 */
public class WhatsNewSetupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_whats_new_loading, container, false);
    }
}
