/*
 * Watches edits to the search field. Every change refreshes whether searching is enabled.
 * Insertions update the document-stream presenter, but only when its interactor reports the
 * single-search-term mode through isErrorType and a view is attached. A typed space recounts the
 * keywords; any other insertion shows the filter state once the stored count is at least 2.
 * Requires presenter.view to be an ExploreDocStreamPresenter.
 */
package app.explore;

import android.text.Editable;
import android.text.TextWatcher;

import app.explore3.ExploreDocStreamContract;
import app.explore3.ExploreDocStreamPresenter;
import app.explore3.ExploreDocStreamInteractor;
import app.explore4.ExploreAssistantKeys;

public class SearchTextWatcher implements TextWatcher {

    public final ExploreSearchPresenter presenter;

    public SearchTextWatcher(ExploreSearchPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        ExploreAssistantKeys.AssistantSearchMode assistantSearchMode = ExploreAssistantKeys.AssistantSearchMode.SINGLE_SEARCH_TERM;

        // Runs on every change, deletions included, so the enabled state follows the current text.
        presenter.setSearchEnabled(ExploreSearchPresenter.canSearch(presenter));

        // count is the number of inserted characters, so pure deletions stop here.
        if (presenter.view != null && count > 0) {
            // Only the first inserted character is checked: typing a space takes this branch,
            // while pasting "ab c" starts with 'a' and takes the other.
            if(s.charAt(start)==' ')
            {
                // A space ends a keyword, so recount the keywords of the current text
                ExploreDocStreamContract docStream = presenter.view;
                String text = s.toString();
                ExploreDocStreamPresenter docStreamPresenter = (ExploreDocStreamPresenter) docStream;
                ExploreDocStreamInteractor interactorInput = docStreamPresenter.getInteractorInput();
                if (interactorInput != null && interactorInput.isErrorType(assistantSearchMode) && docStreamPresenter.getView() != null) {
                    // keywordCount changes only here, so between spaces it keeps the value from
                    // the last recount.
                    docStreamPresenter.keywordCount = docStreamPresenter.countWords(text);
                }
            }
            else
            {
                ExploreDocStreamPresenter docStreamPresenter = (ExploreDocStreamPresenter) presenter.view;
                ExploreDocStreamInteractor interactorInput = docStreamPresenter.getInteractorInput();
                // Uses the count stored at the last space rather than recounting the current text.
                if (interactorInput != null && interactorInput.isErrorType(assistantSearchMode) && docStreamPresenter.getView() != null && docStreamPresenter.keywordCount >= 2) {
                    docStreamPresenter.getView().showFilterState(true, assistantSearchMode);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
