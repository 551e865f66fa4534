/*
 * Click listener holding the explore search presenter; a click tells the presenter's pill box that
 * the search was dismissed, passing false.
 */
package app.explore;

import android.view.View;

/**
 * Back button of the search dialog: closes the pill box without running the search.
 */
public class SearchBackClickListener implements View.OnClickListener {
    public final ExploreSearchPresenter presenter;

    public SearchBackClickListener(ExploreSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.pillBox.onSearchDismissed(false);
    }
}
