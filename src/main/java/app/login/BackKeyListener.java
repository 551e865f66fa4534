/*
 * Key listener for the web view fragment; it turns the back key into history navigation handled by
 * the fragment.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;

import com.obmebex.mobile.fragment.BaseWebViewFragment;

/**
 * The back key on the web view first goes back in the page history, then leaves the screen.
 */
public class BackKeyListener implements View.OnKeyListener {

    public final BaseWebViewFragment fragment;

    public BackKeyListener(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key up, so one press moves back once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.navigateBack(true);
            return true;
        }
        // The back key's down event is consumed too, so the system does not also act on it; other
        // keys pass on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
