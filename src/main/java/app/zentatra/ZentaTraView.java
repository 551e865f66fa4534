/*
 * Display operations the presenter calls on the screen, plus a listener class that connects the
 * unknown-content checker to an interactor. It extends RefreshListener, so a view implementation
 * must also provide that interface's methods.
 */
package app.zentatra;

import android.util.ArrayMap;

import app.callback2.RefreshListener;
import app.feed.card.SourceCardStyle;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.monitor.common.DocSource;

import java.util.List;

public interface ZentaTraView extends RefreshListener {
    void displaySources(ArrayMap<InfoType, List<DocSource>> sources);
    void showFavoriteList(List<Favorite> favorites);
    /**
     * The presenter passes its refresh flag as both arguments.
     */
    void showLoading(boolean isRefresh, boolean hideIfRefreshCompleted);
    void showFavoriteToggle(SourceCardStyle style);
    void showFailure(Object failureArg, int responseCode);
    void showMessage(String message, int code);
    void setUnseenCount(int unseenCount);
    void showRequestError(String key, Object args, SourceCardStyle style);
    void showFavorites(List<Favorite> favorites);

    /**
     * Hands the results of the unknown-content checks to the interactor's presenter.
     */
    class UnknownContentListener implements document.UnknownContentChecker.Callback2 {
        /**
         * Set by the interactor's updateSources when it creates the checker; it holds the
         * interactor that owns the queue.
         */
        public final ZentaTraInteractor owner;

        public UnknownContentListener(ZentaTraInteractor owner) {
            this.owner = owner;
        }
    }
}
