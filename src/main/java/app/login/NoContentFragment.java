/*
 * Dialog fragment built entirely in onCreateDialog, so a recreated fragment rebuilds the same
 * dialog with its title and message.
 */
package app.login;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obmebex.mobile.R;

/**
 * Tells the user that the account has no searches, tags or RSS feeds to show yet.
 */
public class NoContentFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener still closes the dialog, because alert buttons dismiss it by default;
        // requireContext throws if the fragment is detached.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.no_content_title)
                .setMessage(R.string.no_content_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
