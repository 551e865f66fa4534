/*
 * Runnable posted from the fragment's scroll listener that checks whether the list has been
 * scrolled to its end and, if so, asks the interactor for the page after the last loaded
 * notification, using that notification's id as the offset.
 */
package app.zalneria;

import android.util.Log;

import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.List;

public class NextPageLoader implements Runnable {
    public final ZentaTraFragment fragment;
    public final int totalItemCount;

    public NextPageLoader(ZentaTraFragment fragment, int totalItemCount) {
        this.fragment = fragment;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void run() {
        // Attached child count plus first visible position reaches the item count once the last
        // row is laid out; e.g. 8 children from position 42 with 50 items gives 50 >= 50, so a
        // page loads.
        int firstVisibleItem = fragment.layoutManager.getChildCount();
        int lastVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        ZentaTraPresenter presenter = fragment.presenter;
        List<TopNotificationWithDocument> notifications = presenter.notifications;
        if (notifications == null || notifications.size() == 0) {
            // Wrong state. We can't do anything
            Log.e("MW", "getNextPage( ...) -> getNotificationList() == null || getNotificationList().size() == 0");
            return;
        }

        // A first position of -1 means no row is visible, and the loading and reachedEnd flags
        // keep repeated runnables from firing overlapping or pointless requests.
        if (firstVisibleItem + lastVisibleItem >= totalItemCount && lastVisibleItem >= 0
                && presenter.getInteractorInput() != null && !presenter.loading && !presenter.reachedEnd) {
            presenter.setLoading(true);
            String offset;
            if (presenter.notifications.size() > 0) {
                offset = presenter.notifications.get(presenter.notifications.size() - 1).getId();
            } else {
                offset = "0";
            }
            ((ZentaTraInteractorInput) presenter.getInteractorInput()).loadNotifications(offset);
        }
    }
}
