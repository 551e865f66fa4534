/*
 * Adds to a text section element a checked flag, which starts false and is read and changed
 * through isChecked and setIsChecked.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.common.InfoType;

public class CheckboxSectionElement extends TextSectionElement {

    private boolean mIsChecked;

    public CheckboxSectionElement(InfoType infoType, String title, String section) {
        super(infoType, title, section);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean c) {
        mIsChecked = c;
    }
}
