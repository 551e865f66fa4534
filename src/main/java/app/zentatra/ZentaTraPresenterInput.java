/*
 * Callbacks through which the interactor and its request handlers report results to the presenter;
 * the shown callers check that the presenter is not null before each call.
 */
package app.zentatra;

import android.util.ArrayMap;

import app.feed.card.SourceCardStyle;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import java.util.List;

public interface ZentaTraPresenterInput {
    void showSources(ArrayMap<InfoType, List<DocSource>> sources);

    void showFailure(Object failureArg, int responseCode);

    void displayFavorite(SourceCardStyle style);

    void showMessage(String message, int code);

    void showUnseenCount(int count);

    void showRequestFailure(String key, Object args, SourceCardStyle style);

    /**
     * Enabled permissions lead the presenter to fetch the unseen count; disabled ones hide it.
     */
    void showPermissions(NotificationPermissions permissions);

    void showFavorites(List<Favorite> favorites);
}
