/*
 * Snaps the app bar to fully expanded or fully collapsed when a nested scroll stops partway.
 * onStartNestedScroll cancels any running snap so the user's drag takes over. onStopNestedScroll
 * picks a target from how far the bar is collapsed and which way it last moved, and
 * animateToOffset drives the offset there with one reused ValueAnimator. lastOffset carries the
 * previous rest position from one stop to the next.
 */
package com.obmebex.mobile.custom_component.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obmebex.mobile.R;

public class AppBarLayoutSnapBehavior extends AppBarLayout.Behavior {
    /**
     * Holds whether the base behavior accepted the current nested scroll, as set by
     * onStartNestedScroll.
     */
    public boolean nestedScrollStarted = false;
    public ValueAnimator snapAnimator;
    public float lastOffset = -1;
    public boolean snapEnabled = true;

    public AppBarLayoutSnapBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // With snapping off, the bar refuses every nested scroll, so it neither scrolls nor snaps.
        if (!snapEnabled) return false;
        nestedScrollStarted = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        // A snap still running would fight the new drag, so it is stopped as soon as the scroll is
        // accepted.
        if (nestedScrollStarted && snapAnimator != null)
            snapAnimator.cancel();
        return nestedScrollStarted;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
        if (snapAnimator != null && snapAnimator.isRunning())
            snapAnimator.cancel();

        // The thresholds depend on the height of this inner header view; if either view is absent,
        // the bar stays where it stopped.
        View headerBanner = appBarLayout.findViewById(R.id.header_banner_layout);

        if (headerBanner == null)
            return;

        View headerParent = headerBanner.findViewById(R.id.relative_parent_header);

        if (headerParent == null)
            return;

        int headerHeight = headerParent.getHeight();
        int appbarHeight = appBarLayout.getTotalScrollRange();
        // The offset is 0 when fully expanded and -getTotalScrollRange() when fully collapsed.
        int currentScroll = getTopAndBottomOffset();

        if (currentScroll > -appbarHeight && currentScroll < 0) {
            // lastOffset is the collapsed distance where the bar came to rest after the previous
            // stop, so a larger value now
            // means the user was collapsing. Its start value of -1 makes the first stop count as
            // collapsing.
            if (-currentScroll > lastOffset) {
                // Example with range 400 and header 200, so a quarter is 50: collapsing to -40
                // springs back open, and collapsing to -120 finishes collapsing.
                if (-currentScroll < headerHeight / 4) {
                    animateToOffset(0);
                } else {
                    animateToOffset(-appbarHeight);
                }
            } else {
                // With the same numbers while moving toward open, resting at -360 collapses
                // because 360 is not below 350, while -300 opens.
                if (-currentScroll < appbarHeight - headerHeight / 4) {
                    animateToOffset(0);
                } else {
                    animateToOffset(-appbarHeight);
                }
            }
        } else if (currentScroll <= -appbarHeight) {
            // At either end no animation runs, and that end becomes the rest position compared at
            // the next stop.
            lastOffset = appbarHeight;
        } else {
            lastOffset = 0;
        }
    }

    public final void animateToOffset(int offset) {
        // The animator is built once and reused; later calls cancel the one in flight and restart
        // it with new bounds.
        if (snapAnimator == null) {
            snapAnimator = new ValueAnimator();
            snapAnimator.setInterpolator(new DecelerateInterpolator());
            snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setTopAndBottomOffset((Integer) valueAnimator.getAnimatedValue());
                }
            });
        } else {
            snapAnimator.cancel();
        }

        snapAnimator.setIntValues(getTopAndBottomOffset(), offset);
        snapAnimator.start();
        // Stored as a positive collapsed distance, either 0 or the scroll range, for the next
        // stop's direction check.
        lastOffset = -offset;
    }
}
