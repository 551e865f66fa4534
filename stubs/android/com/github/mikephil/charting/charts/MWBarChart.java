/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** The app's bar chart view, inflated from its layouts. */
public class MWBarChart extends BarChart {

    public MWBarChart(Context context) {
        super(context);
    }

    public MWBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
