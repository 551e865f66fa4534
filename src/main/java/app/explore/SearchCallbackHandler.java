/*
 * Tooltip callback that, once a tooltip is shown, passes its stored search mode to the doc-stream
 * interactor's showError. It reaches the interactor through the presenter's view, which must be an
 * ExploreDocStreamPresenter for the cast to succeed. A null view or interactor means nothing
 * happens, and the tooltip title is not used.
 */
package app.explore;

import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreDocStreamPresenter;
import app.explore4.ExploreAssistantKeys;
import app.ui.BaseTooltip;

public class SearchCallbackHandler implements BaseTooltip.TooltipCallback {

    public final ExploreSearchPresenter presenter;
    public final ExploreAssistantKeys.AssistantSearchMode infoType;

    public SearchCallbackHandler(ExploreSearchPresenter presenter, ExploreAssistantKeys.AssistantSearchMode infoType) {
        this.presenter = presenter;
        this.infoType = infoType;
    }

    @Override
    public void onTooltipShown(String title) {
        if (presenter.view != null) {
            ExploreDocStreamInteractor interactor = ((ExploreDocStreamPresenter) presenter.view).getInteractorInput();
            if (interactor != null) {
                interactor.showError(infoType);
            }
        }
    }
}
