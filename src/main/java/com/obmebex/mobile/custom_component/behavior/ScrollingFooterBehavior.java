/*
 * Places scrolling content below the app bar like the standard scrolling-view behavior. It also
 * sets the content's bottom padding to the part of the app bar's scroll range that is still
 * unused, so the padding shrinks as the bar collapses.
 */
package com.obmebex.mobile.custom_component.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    public AppBarLayout appBarLayout;

    public ScrollingFooterBehavior() {
        super();
    }

    public ScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // The first dependency passed in is cached and used for every later call.
        if (this.appBarLayout == null)
            this.appBarLayout = (AppBarLayout) dependency;
        super.onDependentViewChanged(parent, child, dependency);
        AppBarLayout appBarLayout = this.appBarLayout;
        // With range 300 and the bar's top at -100, the padding is 200; fully collapsed gives 0
        // and fully expanded gives 300.
        int bottomPadding = appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
        // Padding and relayout happen only when the value differs, and the result reports whether
        // the child changed.
        boolean changed = bottomPadding != child.getPaddingBottom();
        if (changed) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            child.requestLayout();
        }
        return changed;
    }
}
