/*
 * Forwards a swipe-to-refresh gesture to the fragment's ExploreDocStreamPresenter and does nothing
 * when no presenter is set.
 */
package app.explore3;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ExploreFragment owner;

    public RefreshListener(ExploreFragment parent)
    {
        owner = parent;
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh()
    {
        ExploreDocStreamPresenter presenter = owner.presenter;
        if (presenter != null)
        {
            presenter.refresh();
        }
    }
}
