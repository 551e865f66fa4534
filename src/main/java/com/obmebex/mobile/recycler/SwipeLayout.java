/*
 * Makes a list item swipeable sideways. ViewDragHelper moves only the swiping layout, within ± the
 * swipe limit, and on release the item either runs its tap action, reports a swipe or slides back
 * to 0. onTouchEvent records the down point, shows the pressed state and ripple, marks the gesture
 * as a tap when it ends within clickZone on both axes, then passes every event to the drag helper.
 * The tapped and revealed flags are shared between the touch handler and SwipeDragCallback, and
 * revealed also toggles the grey overlay's alpha. onFinishInflate must run before any touch, since
 * it creates the drag helper and looks up the layouts.
 */
package com.obmebex.mobile.recycler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obmebex.mobile.R;

import app.feed.SwipeListener;

import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDragHelper dragHelper;

    /**
     * Whether the item is swiped past the no-action limit.
     */
    public boolean revealed;

    /**
     * Horizontal offset in pixels beyond which the item counts as revealed; a quarter of it is
     * where the drag stops the parent from intercepting.
     */
    public int noActionLimit;
    /**
     * Largest raw movement in pixels, on each axis, that still counts as a tap.
     */
    public int clickZone;
    public int position;
    public LinearLayout swipingLayout;
    public LinearLayout rippleLayout;
    public SwipeListener swipeListener;

    public FrameLayout greyLayout;

    public float downRawY = 0;
    public float downRawX = 0;

    /**
     * Set on up or cancel before the event reaches the drag helper, so onViewReleased sees this
     * gesture's value.
     */
    public boolean tapped;


    @Override
    public void computeScroll() {
        // continueSettling stays true while a smooth slide is still moving; each frame schedules
        // the next.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onFinishInflate() {
        // A sensitivity of 1.0 gives ViewDragHelper its normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeDragCallback());
        noActionLimit = (int) getResources().getDimension( R.dimen.duplicates_item_swipe_no_action_limit );
        clickZone = (int) getResources().getDimension( R.dimen.duplicates_item_click_zone );
        swipingLayout = (LinearLayout) findViewById(R.id.similar_article_swiping_layout);
        rippleLayout = (LinearLayout) findViewById(R.id.similar_article_ripple_layout);

        super.onFinishInflate();
    }

    public void setPositionInList(int position) {
        this.position = position;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawY = event.getRawY();
            downRawX = event.getRawX();

            float x = event.getX();
            float y = event.getY();
            // The ripple hotspot is placed at the touch point before the pressed state is shown.
            swipingLayout.drawableHotspotChanged(x, y);
            swipingLayout.setPressed(true);
        }

        // A move before a tap is recognised replaces the ripple background with plain white; up or
        // cancel restores the theme's selectableItemBackground.
        if( event.getAction() == MotionEvent.ACTION_MOVE && !tapped ) {
            rippleLayout.setBackground(new ColorDrawable(getResources().getColor( R.color.x11__White ) ) );

        }

        if( event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP ) {
            float yDiff = Math.abs(event.getRawY() - downRawY);
            float xDiff = Math.abs(event.getRawX() - downRawX);

            // E.g. clickZone 10: moving 6 across and 4 down is a tap; moving 12 across is not.
            if( yDiff < clickZone && xDiff < clickZone ) {
                tapped = true;
            } else {
                tapped = false;
            }

            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute( android.R.attr.selectableItemBackground, outValue, true );
            rippleLayout.setBackgroundResource(outValue.resourceId);
            swipingLayout.setPressed(false);
        }

        // Exceptions from the drag helper are swallowed, and returning true keeps this view
        // receiving the gesture.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Callback for drag events.
     */
    public class SwipeDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the swiping layout can be dragged; other children stay in place.
            return child.getId() == R.id.similar_article_swiping_layout;
        }

        @Override
        public int clampViewPositionHorizontal(View child, final int left, int dx) {
            // E.g. a limit of 200: left 150 stays 150, left 260 becomes 200, left −300 becomes
            // −200.
            int swipeLimit = (int) child.getContext().getResources().getDimension( R.dimen.duplicates_item_swipe_limit );
            int swipeLeft;
            if( left < swipeLimit && left > -swipeLimit ) {
                swipeLeft = left;
            } else {
                if( left < 0 ) {
                    swipeLeft = -swipeLimit;
                } else {
                    swipeLeft = swipeLimit;
                }
            }

            return swipeLeft;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if( !tapped ) {
                swipingLayout.setPressed( false );
            }

            // Within ± noActionLimit the item is not revealed; at or beyond it, it is.
            if( left < noActionLimit && left > -noActionLimit ) {
               setRevealed( SwipeLayout.this, false );
            } else {
                setRevealed( SwipeLayout.this, true );
            }

            // E.g. noActionLimit 120 gives 30: from 30 pixels either way the parent is asked not
            // to intercept, so list scrolling does not take over the swipe.
            int osLimit = noActionLimit / 4;

            if( left < osLimit && left > -osLimit ) {
                // only grab onTouchEvent when over certain distance otherwise the onscroll
                // wont work correctly for the listview
            } else {
                changedView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A tap runs onSwipeAction and clears the flag; otherwise a revealed item reports
            // onSwipeItem and an unrevealed one slides back to 0. onSwipeReset then follows in
            // every case when a listener exists.
            if( tapped ) {
                swipeListener.onSwipeAction( position );
                tapped = false;
            } else if( revealed ) {
                if( swipeListener != null ) {
                    swipeListener.onSwipeItem(SwipeLayout.this, position);

                }
            } else {
                int left = 0;
                if (dragHelper.smoothSlideViewTo(swipingLayout, left, 0)) {
                    postInvalidateOnAnimation();
                }
            }

            if( swipeListener != null ) {
                swipeListener.onSwipeReset();
            }
        }
    };


    /**
     * Does nothing when the state is unchanged. The grey overlay is looked up on first use and set
     * at once, with duration 0, to alpha 0 when revealed and 1 when not.
     */
    public static void setRevealed(SwipeLayout view, boolean revealed) {
        if( view.revealed != revealed ) {
            view.revealed = revealed;
            if( revealed ) {
                if( view.greyLayout == null ) {
                    view.greyLayout = (FrameLayout) view.findViewById(R.id.similar_article_hidden_grey_layout);
                }

                ObjectAnimator animation2 = ObjectAnimator.ofFloat( view.greyLayout, "alpha", 0.0f );
                animation2.setDuration( 0 );
                animation2.start();
            } else {
                if( view.greyLayout == null ) {
                    view.greyLayout = (FrameLayout) view.findViewById(R.id.similar_article_hidden_grey_layout);
                }

                ObjectAnimator animation2 = ObjectAnimator.ofFloat( view.greyLayout, "alpha", 1.0f );
                animation2.setDuration( 0 );
                animation2.start();
            }


        }
    }
}
