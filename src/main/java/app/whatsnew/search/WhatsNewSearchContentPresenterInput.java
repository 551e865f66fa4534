/*
 * Callbacks the interactor uses to return documents and the tooltip decision.
 */
package app.whatsnew.search;

import app.feed.SelectedPosition;

import java.util.List;

public interface WhatsNewSearchContentPresenterInput {

    void requestTooltip(boolean hasNotSeenNextButtonTooltip);

    void presentDocuments(List<SelectedPosition> documents);
}
