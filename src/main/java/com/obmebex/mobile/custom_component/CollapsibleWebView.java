/*
 * Lets a WebView act as a nested-scrolling child. Each touch event is copied, and vertical
 * movement is offered to the nested-scrolling parent both before and after the WebView scrolls
 * itself. The copy is shifted by how far the view has moved in the window, so the WebView sees
 * steady coordinates. nestedOffsetY adds up that shift over one gesture and lastMotionY keeps the
 * previous y. ACTION_DOWN resets the offset and starts the nested scroll, and UP or CANCEL stops
 * it. All nested-scrolling calls go through NestedScrollingChildHelper.
 */
package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * WebView that takes part in nested scrolling as a child.
 */
public class CollapsibleWebView extends WebView implements NestedScrollingChild {

    /**
     * Total window shift of the view since the last ACTION_DOWN. It is added to every copied event
     * in the gesture.
     */
    public int nestedOffsetY;

    // Stores either state on touch start event
    // then stores new location for next move event
    public int lastMotionY;

    /**
     * Output arrays filled by the helper. Only index 1, the vertical value, is read.
     */
    public final int[] windowOffset = new int[2];
    public final int[] scrollConsumed = new int[2];

    public NestedScrollingChildHelper childHelper;

    public CollapsibleWebView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.webViewStyle);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy because offsetLocation changes the event it is called on, and the
        // original must stay as it arrived.
        final MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();
        int y;

        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                nestedOffsetY = 0;
        }

        // y is read before the offset is added, so lastMotionY and deltaY stay in the view's own
        // coordinates.
        y = (int) vtev.getY();

        // Use original touch event to scroll WebView
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved up. For example, lastMotionY 500 and y
                // 480 give deltaY 20.
                int deltaY = lastMotionY - y;

                // When the parent takes part of the scroll, for example 8 of 20, deltaY drops to
                // 12. The window shift this caused is taken out of lastMotionY and the event, so
                // the next move does not count that shift as finger travel.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, windowOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastMotionY = y - windowOffset[1];
                    vtev.offsetLocation(0, -windowOffset[1]);
                    nestedOffsetY += windowOffset[1];
                }

                result = super.onTouchEvent(vtev);

                // After the WebView has handled the event, deltaY is reported to the parent as
                // unconsumed. Any further window shift is folded into the same offsets.
                if (dispatchNestedScroll(0, windowOffset[1], 0, deltaY, windowOffset)) {
                    vtev.offsetLocation(0, windowOffset[1]);
                    nestedOffsetY += windowOffset[1];
                    lastMotionY -= windowOffset[1];
                }

                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(vtev);
                lastMotionY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            // Falls through, so UP and CANCEL both pass the event on and stop the nested scroll.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(vtev);
                stopNestedScroll();
                break;
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean nestedScrollingEnabled) {
        childHelper.setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Always starts a touch-type nested scroll, so non-touch scrolls are not tracked here.
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
