/*
 * Turns touches on a RecyclerView into per-item click and long-press callbacks. Intercepted events
 * are fed to a GestureDetector. Because onSingleTapUp returns true, the detector reports the up
 * event of a tap as handled, and onInterceptTouchEvent turns that into onItemClick for the child
 * under the finger. Long presses are reported from the detector's onLongPress. Interception always
 * returns false, so the RecyclerView and its children still receive every event.
 */
package app.feed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GestureItemListener implements RecyclerView.OnItemTouchListener {

    public OnItemGestureListener listener;
    public GestureDetector gestureDetector;

    public interface OnItemGestureListener {
        void onItemClick(View view, int position);
        void onItemLongPress(View view, int position);
    }

    public GestureItemListener(Context context, final RecyclerView recyclerView, OnItemGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (childView != null && GestureItemListener.this.listener != null) {
                    // The position is NO_POSITION (-1) when the child has no current adapter
                    // position.
                    GestureItemListener.this.listener.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent report a completed tap.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector sees an event only when it lands on a child and a listener is set, because
        // the checks short-circuit in this order.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
