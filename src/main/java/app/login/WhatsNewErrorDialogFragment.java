/*
 * Shows the error as an AlertDialog and returns an inflated layout as the fragment's view. The
 * message and buttons come from an error resource id read from a parcelable model in the
 * arguments. The chosen id is stored in errorResId, which the retry and cancel listeners read back
 * through their owner reference to decide what to do next.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;
import app.callback2.WhatsNewView;
import com.obmebex.mobile.model.WhatsNewAllContentViewModel;

public class WhatsNewErrorDialogFragment extends Fragment {
    private static final String TAG = "MW";
    public WhatsNewView listener = null;
    /**
     * Stays 0 unless the arguments supply a positive resource id, and the listeners treat 0 as
     * neither known error.
     */
    public int errorResId = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof WhatsNewView) {
            listener = (WhatsNewView) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whatsnew_error_all, container, false);

        String message = getString(R.string.server_error);

        Bundle args = getArguments();
        if (args != null) {
            // Uses the fixed argument key "whats_new_content_model"; without that key or without
            // arguments, the generic server error text is used.
            WhatsNewAllContentViewModel model = args.getParcelable("whats_new_content_model");
            if (model != null) {
                Integer errorResourceId = model.getErrorMessageResourceId();
                if (errorResourceId != null && errorResourceId > 0) {
                    errorResId = errorResourceId;
                    message = getString(errorResId);
                }
                Log.e(TAG, "error number " + message);
            }
        }

        // The dialog cannot be cancelled by back or, below, by an outside touch, so it closes only
        // through one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false);

        int okButtonTextResId = R.string.dialog_ok_button;
        // A content error labels the positive button Retry and adds a Cancel button; any other
        // error shows only OK. Both positive labels run the same RetryClickListener.
        if (errorResId == R.string.error_getting_whats_new_content)
            okButtonTextResId = R.string.retry_upper_case;

        builder.setPositiveButton(okButtonTextResId, new RetryClickListener(this));

        if (errorResId == R.string.error_getting_whats_new_content)
            builder.setNegativeButton(R.string.cancel_upper_case, new CancelClickListener(this));

        final Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown while the view is being created, so it appears each time this view
        // is built.
        dialog.show();

        return v;
    }
}
