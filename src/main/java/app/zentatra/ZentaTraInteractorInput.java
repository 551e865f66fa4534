package app.zentatra;

import app.feed.card.SourceCardStyle;

/**
 * Operations the presenter asks of the interactor. Results come back through
 * ZentaTraPresenterInput.
 */
public interface ZentaTraInteractorInput {
    void toggleFavorite(SourceCardStyle style);

    void fetchNotificationsEnabled();

    void updateSources(boolean justRecent, boolean reset);

    void cancelRefresh();

    void fetchUnseenCount();

    void refresh(boolean mustUpdate);
}
