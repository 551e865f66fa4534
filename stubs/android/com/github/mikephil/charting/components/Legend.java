/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no Maven repository
 * serves. Only the members the app calls, written from its callers; views draw their data plainly.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE,
        DEFAULT,
        SQUARE,
        CIRCLE
    }

    public enum LegendHorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    private LegendEntry[] mEntries = new LegendEntry[0];
    private LegendEntry[] mCustom;
    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private boolean mWordWrap = false;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrap = enabled;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrap;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    /** Entries used instead of the ones computed from the data sets. */
    public void setCustom(List<LegendEntry> entries) {
        mCustom = entries.toArray(new LegendEntry[0]);
    }

    public boolean isLegendCustom() {
        return mCustom != null;
    }

    /** Entries computed by the chart from its data sets. */
    public void setEntries(List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[0]);
    }

    /** The entries drawn: the custom ones when set. */
    public LegendEntry[] getEntries() {
        return mCustom != null ? mCustom : mEntries;
    }

    List<LegendEntry> asList() {
        List<LegendEntry> list = new ArrayList<>();
        for (LegendEntry e : getEntries()) list.add(e);
        return list;
    }
}
