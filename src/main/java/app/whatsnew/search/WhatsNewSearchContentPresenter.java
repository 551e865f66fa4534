/*
 * Passes interactor results through to the fragment, and drops them when getView() returns null.
 * The fragment sets the router and interactor and attaches itself as the view.
 */
package app.whatsnew.search;

import app.document.MvpPresenter;
import app.feed.SelectedPosition;

import java.util.List;

public class WhatsNewSearchContentPresenter extends MvpPresenter<WhatsNewSearchContentView, WhatsNewSearchContentRouter, WhatsNewSearchContentInteractorInput> implements WhatsNewSearchContentPresenterInput {

    @Override
    public void requestTooltip(boolean hasNotSeenNextButtonTooltip) {
        if (getView() != null) getView().showNextButtonTooltip(hasNotSeenNextButtonTooltip);
    }

    @Override
    public void presentDocuments(List<SelectedPosition> documents) {
        if (getView() != null) getView().presentDocuments(documents);
    }
}
