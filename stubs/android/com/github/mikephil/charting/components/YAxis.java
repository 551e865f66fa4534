/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Value axes keep zero in range and add a little head room above the largest value. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        // Unlike MPAndroidChart, which pads ten percent at both ends without forcing zero in, this
        // keeps zero in range: data 20..80 gives 0..88.
        float min = Math.min(0f, dataMin);
        float max = Math.max(0f, dataMax);
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
        } else {
            max += range * 0.1f;
            if (min < 0f) min -= range * 0.1f;
        }
        super.calculate(min, max);
    }

    /** A round step (1, 2 or 5 times a power of ten) for at most five labels, not below a granularity set. */
    @Override
    protected double labelStep() {
        double raw = (mAxisMaximum - mAxisMinimum) / 4.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double step = (digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10) * magnitude;
        return mGranularityEnabled ? Math.max(step, mGranularity) : step;
    }
}
