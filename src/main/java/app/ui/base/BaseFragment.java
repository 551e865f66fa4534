/*
 * Empty Fragment subclass that adds nothing over the androidx Fragment.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
