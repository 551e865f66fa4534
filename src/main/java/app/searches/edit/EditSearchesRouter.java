/*
 * Opens the choose-searches dialog on behalf of a fragment that is held only through a
 * WeakReference.
 */
package app.searches.edit;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import app.whatsnew.searches.ChooseSearchesDialog;

public class EditSearchesRouter implements EditSearchesRouterInput{

    public WeakReference<Fragment> fragmentRef;
    public ChooseSearchesDialog picker;

    public EditSearchesRouter(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void openChooseSearches() {
        // Reuses a single dialog instance and skips showing it while it is already added, so
        // repeated taps open one picker; the fragment is made the dialog's target with request
        // code 12346.
        if (fragmentRef.get() != null){
            if (picker == null) {
                picker = new ChooseSearchesDialog();
            }
            if (picker.isAdded()) {
                return;
            }
            picker.show(fragmentRef.get().getParentFragmentManager(), "chooseSearchesDialog");
            picker.setTargetFragment(fragmentRef.get(), 12346);
        }
    }
}
