/*
 * On a retry tap, drops any pending subscription, shows the empty state and asks the interactor to
 * load again; the presenter's view must be attached.
 */
package app.explore3;

import android.view.View;

public class RetryClickListener implements View.OnClickListener
{
    public final ExploreDocStreamPresenter presenter;
    public final ExploreDocStreamInteractor interactor;

    public RetryClickListener(ExploreDocStreamPresenter presenter, ExploreDocStreamInteractor interactor)
    {
        this.presenter = presenter;
        this.interactor = interactor;
    }

    @Override
    public void onClick(View v)
    {
        presenter.pendingSubscription = null;
        presenter.getView().showEmptyState();
        interactor.retryLoad();
    }
}
