/*
 * A top-sheet dialog that the back button and outside taps cannot close. Before closing, it
 * updates the search state of its linked document-stream presenter in onSearchDismissed. With an
 * active search (nonzero searchId), a user dismissal refetches the filter data and reapplies the
 * filter. With no active search, a user dismissal cancels any pending fetch. If no fetch is then
 * pending, the presenter is reset to an empty search and the enter-text prompt is shown.
 */
package app.explore;

import android.content.Context;

import com.obmebex.mobile.R;

import app.categories.AppApplication;
import app.explore3.ExploreDocStreamInteractor;
import app.explore3.ExploreDocStreamPresenter;
import app.explore3.ExploreView;
import app.explore3.SearchPresenterContract;
import app.ui.TopSheetDialog;

public class SearchDialog extends TopSheetDialog
{
    /**
     * The owning search presenter (typically the document stream).
     */
    public SearchPresenterContract presenter;
    public SearchDialog(Context context) {
        super(context, R.style.Theme_Design_TopDialog);
        // With cancelling switched off, the back button and outside taps cannot close the dialog
        // and skip the state updates in onSearchDismissed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Called when the search dialog is dismissed; the dialog is closed afterwards.
     *
     * @param exploreSearchDismissed	If true the user just clicked the dismiss button.
     */
    public void onSearchDismissed(final boolean exploreSearchDismissed)
    {
        SearchPresenterContract presenter = this.presenter;
        if ( presenter != null )
        {
            // Requires the presenter to be an ExploreDocStreamPresenter; any other
            // SearchPresenterContract implementation fails this cast.
            ExploreDocStreamPresenter docStreamPresenter = (ExploreDocStreamPresenter) presenter;
            // A nonzero searchId marks an active search; zero means no search has been stored.
            if (docStreamPresenter.searchId != 0L)
            {
                if (exploreSearchDismissed)
                {
                    ExploreDocStreamInteractor interactorInput = docStreamPresenter.getInteractorInput();
                    if (interactorInput != null)
                    {
                        interactorInput.fetchFilterData(docStreamPresenter.searchId, docStreamPresenter.exploreFilter);
                    }
                    // The filter is reapplied even when interactorInput is null, so the call does
                    // not depend on the fetch above.
                    docStreamPresenter.applyExploreFilter(interactorInput, docStreamPresenter.exploreFilter, true, true);
                }
            }
            else
            {
                // Only a user dismissal cancels a pending fetch. Clearing the flag first lets the
                // reset below run in the same call.
                if (exploreSearchDismissed && docStreamPresenter.fetchPending)
                {
                    docStreamPresenter.fetchPending = false;
                    ExploreDocStreamInteractor interactorInput = docStreamPresenter.getInteractorInput();
                    if (interactorInput != null)
                    {
                        interactorInput.cancelPendingRequests();
                    }
                }
                // While a fetch is still pending (a non-user dismissal), the keyword lists,
                // searchId and message are left unchanged.
                if (!docStreamPresenter.fetchPending)
                {
                    // Reset the search state back to an empty search
                    docStreamPresenter.clearKeywordLists();
                    docStreamPresenter.searchId = 0L;
                    docStreamPresenter.resetSearch();
                    ExploreView view = docStreamPresenter.getView();
                    if (view != null)
                    {
                        view.showMessage(AppApplication.getAppString(R.string.explore_enter_text), false);
                    }
                }
            }
        }
        // Runs on every path, including a null presenter, so the dialog always closes.
        dismiss();
    }
}
