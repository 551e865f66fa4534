/*
 * Closes the dialog on apply: sends RESULT_OK with the dialog's request code to its target
 * fragment, then dismisses. The weak reference lets the dialog be collected; once it is cleared,
 * onApply does nothing.
 */
package app.whatsnew.searches;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ChooseSearchesRouter implements PresenterView
{
    public WeakReference<ChooseSearchesDialog> fragmentRef;
    public ChooseSearchesRouter(ChooseSearchesDialog fragment)
    {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onApply()
    {
        if (fragmentRef.get() != null)
        {
            fragmentRef.get().getTargetFragment().onActivityResult(fragmentRef.get().getTargetRequestCode(), Activity.RESULT_OK, null);
            fragmentRef.get().dismiss();
        }
    }
}
