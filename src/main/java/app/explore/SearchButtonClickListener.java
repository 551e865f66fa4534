/*
 * Click handler that closes the presenter's search dialog by calling its onSearchDismissed with
 * true.
 */
package app.explore;

import android.view.View;

public class SearchButtonClickListener implements View.OnClickListener {
    public final ExploreSearchPresenter presenter;

    public SearchButtonClickListener(ExploreSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.pillBox.onSearchDismissed(true);
    }
}
