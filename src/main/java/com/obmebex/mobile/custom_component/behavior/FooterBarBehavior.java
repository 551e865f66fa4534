/*
 * Slides a footer bar down in step with the app bar collapsing. CoordinatorLayout calls
 * onDependentViewChanged whenever the AppBarLayout it depends on moves. The footer is then
 * translated by the same fraction of its own height as the app bar has moved up.
 */
package com.obmebex.mobile.custom_component.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obmebex.mobile.widgets.common.FooterBarLayout;

public class FooterBarBehavior extends CoordinatorLayout.Behavior {

    public FooterBarBehavior() {
        super();
    }

    public FooterBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        FooterBarLayout scrollingFooter = (FooterBarLayout) child;
        // Any AppBarLayout sibling counts as a dependency; the child must be a FooterBarLayout, or
        // the cast throws.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        LinearLayout scrollingFooter = (FooterBarLayout) child;
        int height1 = scrollingFooter.getHeight();
        int height2 = dependency.getHeight();

        // The math is integer math before the float conversion: app bar top -100, app bar height
        // 200 and footer height 50 give 100*50/200 = 25 pixels down.
        float translationY = -dependency.getTop() * height1 / height2;
        scrollingFooter.setTranslationY(translationY);
        // Returning true tells CoordinatorLayout that the footer moved.
        return true;
    }
}
