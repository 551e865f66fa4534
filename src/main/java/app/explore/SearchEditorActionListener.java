/*
 * Handles the keyboard's "next" action on the search input. It validates the text, dismisses and
 * drops any helper tooltip, then adds the text as a search term. Other actions return false, so
 * normal editor handling continues.
 */
package app.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ExploreSearchPresenter presenter;

    public SearchEditorActionListener(ExploreSearchPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_NEXT) {

            // Returning true consumes the action, so invalid text neither becomes a term nor
            // triggers the default "next" behaviour.
            if (!presenter.validateSearchText(presenter.searchInput.getText().toString())) {
                return true;
            }
            if(presenter.helper != null) {
                if (presenter.helper.tooltip != null) {
                    presenter.helper.tooltip.dismiss();
                }
                // Clearing the helper stops its tooltip from being dismissed again on later
                // actions.
                presenter.helper = null;
            }

            return presenter.addSearchTerm(presenter.searchInput.getText().toString());
        }
        return false;
    }
}
