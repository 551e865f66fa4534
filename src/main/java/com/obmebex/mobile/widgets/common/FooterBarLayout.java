/*
 * A LinearLayout that supplies FooterBarBehavior itself whenever it is a child of a
 * CoordinatorLayout, so no behavior needs declaring in layout XML.
 */
package com.obmebex.mobile.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obmebex.mobile.custom_component.behavior.FooterBarBehavior;

public class FooterBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    public FooterBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        // Each call creates a fresh behavior instance.
        return new FooterBarBehavior();
    }
}
