/*
 * Navigates from the most-often-searches fragment, which is held through a weak reference so the
 * router does not keep it alive. It either shows one reused search-picker dialog targeted back at
 * the fragment, or switches the setup activity to another page.
 */
package app.whatsnew.searches2;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import java.lang.ref.WeakReference;

import app.whatsnew.searches.ChooseSearchesDialog;

public class WhatsNewSetupRouter implements MostOftenSearchesRouter {

    public WeakReference<Fragment> fragmentRef;
    public ChooseSearchesDialog searchDialog;
    /**
     * The code the picker reports back with: 12345 for the setup flow, 12346 when editing.
     */
    public int requestCode = 12345;

    public WhatsNewSetupRouter(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }


    @Override
    public void openSearchPicker() {
        // Nothing opens once the fragment is collected or detached from its activity.
        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null)
            return;


        if (searchDialog == null) {
            searchDialog = new ChooseSearchesDialog();
        }
        // A dialog already added is not shown again, so repeated taps open one picker.
        if (searchDialog.isAdded()) {
            return;
        }

        searchDialog.show(fragmentRef.get().getParentFragmentManager(), "chooseSearchesDialog");
        // requestCode must match the code the fragment checks in onActivityResult before refreshing.
        searchDialog.setTargetFragment(fragmentRef.get(), requestCode);
    }

    @Override
    public void openSetupStep() {
        // Only acts when the host is the setup activity, which it switches to page 1.
        if (fragmentRef.get() == null || !(fragmentRef.get().getActivity() instanceof WhatsNewSetupActivity))
            return;

        ((WhatsNewSetupActivity) fragmentRef.get().getActivity()).goToPage(1);
    }
}
