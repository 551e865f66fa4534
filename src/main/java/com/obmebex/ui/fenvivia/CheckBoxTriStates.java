/*
 * A checkbox whose background shows one of three looks, chosen by an integer state: 0 gives the
 * unchecked drawable, 1 gives the checked drawable, and any other value gives the indeterminate
 * drawable.
 */
package com.obmebex.ui.fenvivia;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.fenvivia.search.CheckBoxTriStateListener;

import com.obmebex.mobile.R;

public class CheckBoxTriStates extends AppCompatCheckBox {
    // 0 unchecked, 1 checked, any other value indeterminate
    public int state = 0;

    public CheckBoxTriStates(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
        setOnCheckedChangeListener(new CheckBoxTriStateListener(this));
    }

    public final void updateBackground() {
        final int resId;

        switch (state) {
            case 0:
                resId = R.drawable.unchecked_checkbox_ripple;
                break;
            case 1:
                resId = R.drawable.checked_checkbox_ripple;
                break;
            case -1:
            default:
                resId = R.drawable.indeterminate_checkbox_ripple;
        }

        setBackgroundResource(resId);
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the value and then redraws. For example, setState(-1) and setState(7) both end with
     * the indeterminate drawable.
     */
    public void setState(int state) {
        this.state = state;
        updateBackground();
    }
}
