/*
 * Sits between the view and the interactor: it starts loads, forwards interactor results to the
 * view and keeps two pieces of state. refreshing stops a second load from starting while one is
 * running. unseenCount holds the last count, with -1 meaning the notifications center is off or no
 * count has been set yet. A load asks for both the sources and the enabled state, and an enabled
 * state that comes back true leads on to a count request.
 */
package app.zentatra;

import android.util.ArrayMap;
import android.util.Log;

import app.categories.AppCache;
import app.document.MvpPresenter;
import app.feed.card.SourceCardStyle;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import java.util.List;

public class ZentaTraPresenter extends MvpPresenter<ZentaTraView, ZentaTraRouter, ZentaTraInteractorInput> implements ZentaTraPresenterInput {

    public boolean refreshing;
    public int unseenCount = -1;

    public void loadData(boolean refresh) {

        // A load in progress blocks new ones; only showSources, or showFailure with the
        // "REFRESH_MONITOR" key, sets refreshing back to false.
        if (refreshing) {
            return;
        }

        refreshing = true;

        if (getInteractorInput() != null) {
            getInteractorInput().refresh(refresh);
            getInteractorInput().fetchNotificationsEnabled();
        }

        if (getView() != null) {
            // The same flag is passed for both arguments.
            getView().showLoading(refresh, refresh);
        }
    }

    @Override
    public void showSources(ArrayMap<InfoType, List<DocSource>> sources) {
        refreshing = false;

        if (getView() != null) {
            getView().displaySources(sources);
            getView().showFavoriteList(AppCache.favorites);
            // The stored count is applied again after the sources are drawn.
            getView().setUnseenCount(unseenCount);
        }
    }

    @Override
    public void showFailure(Object failureArg, int responseCode) {
        Log.e("MW", "Request Failure: " + (String) failureArg + "with response code of " + Integer.toString(responseCode) );
        // Only the monitor-refresh failure key ends a load; other failures leave refreshing as it
        // is.
        if ("REFRESH_MONITOR".equals((String) failureArg)) {
            refreshing = false;
        }

        if (getView() != null) {
            getView().showFailure(failureArg, responseCode);
        }
    }

    @Override
    public void displayFavorite(SourceCardStyle style) {
        if (getView() != null) {
            getView().showFavoriteToggle(style);
        }
    }

    @Override
    public void showMessage(String message, int code) {
        if (getView() != null) {
            getView().showMessage(message, code);
        }
    }

    @Override
    public void showUnseenCount(int count) {
        unseenCount = count;
        if (getView() != null) {
            getView().setUnseenCount(unseenCount);
        }
    }

    @Override
    public void showRequestFailure(String key, Object args, SourceCardStyle style) {
        if (getView() != null) {
            getView().showRequestError(key, args, style);
        }
    }

    @Override
    public void showPermissions(NotificationPermissions permissions) {
        if (permissions.isNotificationsCenterEnabled()) {
            // Enabled: a negative count is raised to 0 and shown, then the real count is fetched.
            // For example, -1 shows 0 until the server replies. Disabled: the count is set to -1.
            if (unseenCount < 0) {
                unseenCount = 0;
            }
            showUnseenCount(unseenCount);
            getInteractorInput().fetchUnseenCount();
        } else {
            unseenCount = -1;
            showUnseenCount(unseenCount);
        }
    }

    @Override
    public void showFavorites(List<Favorite> favorites) {
        if (getView() != null) {
            getView().showFavorites(favorites);
        }
    }

}
