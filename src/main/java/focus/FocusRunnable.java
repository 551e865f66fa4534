/*
 * First makes the field focusable in touch mode, since requestFocus has no effect on a view that
 * cannot take focus. Then it requests focus and asks the input method manager for the soft
 * keyboard.
 */
package focus;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Gives a field the focus and opens the soft keyboard on it.
 */
public class FocusRunnable implements Runnable {

    public final Context context;
    public final EditText editText;

    public FocusRunnable(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then only the focus changes.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
