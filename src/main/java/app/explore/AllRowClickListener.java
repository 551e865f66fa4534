/*
 * Passes an ExploreInfoType built from "all" to the presenter's onInfoTypeSelected on each click,
 * which may add pending input as a pill and start or refresh a search.
 */
package app.explore;

import android.view.View;

import com.obmebex.mobile.common.ExploreInfoType;

public class AllRowClickListener implements View.OnClickListener {
    public final ExploreSearchPresenter presenter;

    public AllRowClickListener(ExploreSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ExploreInfoType type = new ExploreInfoType("all");
        presenter.onInfoTypeSelected(type);
    }
}
