/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private float mBarBorderWidth = 0f;
    /**
     * Defaults to 0, a transparent colour, where MPAndroidChart's BarDataSet starts with black.
     */
    private int mBarBorderColor;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Number of values per bar: above 1 when any entry is a stack. */
    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mEntries) {
            float[] vals = e.getYVals();
            if (vals != null && vals.length > size) {
                size = vals.length;
            }
        }
        return size;
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }

    /** Stacks may hold negative parts, so the lowest value is the sum of the negatives. */
    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            float value = e.getY();
            if (e.getYVals() != null) {
                value = 0f;
                for (float v : e.getYVals()) {
                    if (v < 0) value += v;
                }
            }
            min = Math.min(min, value);
        }
        return mEntries.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            float value = e.getY();
            if (e.getYVals() != null) {
                value = 0f;
                for (float v : e.getYVals()) {
                    if (v > 0) value += v;
                }
            }
            max = Math.max(max, value);
        }
        return mEntries.isEmpty() ? 0f : max;
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }
}
