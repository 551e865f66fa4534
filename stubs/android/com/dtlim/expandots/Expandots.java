package com.dtlim.expandots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Expandots progress view (com.dtlim:expandots, not on Maven Central). The app
 * only inflates it from layouts and shows or hides it, so a plain View does.
 */
public class Expandots extends View {
    public Expandots(Context context) {
        super(context);
    }

    public Expandots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
