/*
 * Declares callbacks for a swipe reset, a swipe action at a position, and a swiped item layout.
 */
package app.feed;

import com.obmebex.mobile.recycler.SwipeLayout;

public interface SwipeListener {
    void onSwipeReset();

    void onSwipeAction(int position);

    void onSwipeItem(SwipeLayout layout, int position);
}
