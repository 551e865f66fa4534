/*
 * Shows a bottom sheet of actions for one item. The item's list position and whether to offer
 * translation arrive as fragment arguments in onCreate, before the view exists. onAttach takes the
 * target fragment as the listener, and onDetach drops it. Each button click forwards the stored
 * position to the matching listener method and closes the sheet.
 */
package app.whatsnew.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obmebex.mobile.R;

public class WhatsNewBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface WhatsNewListener {
        void onTagClick(int position);
        void onShareClick(int position);
        void onTranslateClick(int position);
    }

    public WhatsNewListener listener;
    public boolean showTranslate = false;
    /**
     * Stays -1 when no "position" argument was given, and that value is passed to the listener as
     * is.
     */
    public int position = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getTargetFragment();
        if (parent != null) {
            // The target fragment must implement WhatsNewListener, or this cast throws. Without a
            // target only an error is logged, and the sheet then ignores every click.
            listener = (WhatsNewListener) parent;
        } else {
            Log.e("WNBottomSheetFragment", "must implement WhatsNewBottomSheetItemClickListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed only when a listener is present, so with no listener a click
        // neither forwards nor closes.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tag_button:
                    listener.onTagClick(position);
                    break;
                case R.id.share_button:
                    listener.onShareClick(position);
                    break;
                case R.id.translate_button:
                    listener.onTranslateClick(position);
                    break;
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs. Without them, position stays -1 and
        // translation stays hidden.
        if (getArguments() != null) {
            position = getArguments().getInt("position", -1);
            showTranslate = getArguments().getBoolean("show_translate", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_whats_new_document, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so a click after the sheet leaves its host is not passed on.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tag_button).setOnClickListener(this);
        view.findViewById(R.id.share_button).setOnClickListener(this);
        // The translate button gets a click handler only when translation was asked for. Otherwise
        // it keeps whatever visibility the layout gives it.
        if (showTranslate) {
            Button translateButton = view.findViewById(R.id.translate_button);
            translateButton.setVisibility(View.VISIBLE);
            translateButton.setOnClickListener(this);
        }
    }
}
