/*
 * What the presenter calls on the fragment: showing the next-button tooltip and displaying
 * documents.
 */
package app.whatsnew.search;

import app.feed.SelectedPosition;

import java.util.List;

public interface WhatsNewSearchContentView {

    void showNextButtonTooltip(boolean hasNotSeenNextButtonTooltip);

    void presentDocuments(List<SelectedPosition> documents);
}
