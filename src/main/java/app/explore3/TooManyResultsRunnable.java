/*
 * Shows the too-many-results filter state when run, which checkVolumeThreshold schedules after a
 * delay; it does nothing if the view is gone.
 */
package app.explore3;

import app.explore4.ExploreAssistantKeys;

public class TooManyResultsRunnable implements Runnable
{
    public final ExploreDocStreamPresenter presenter;

    public TooManyResultsRunnable(ExploreDocStreamPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void run()
    {
        if (this.presenter.getView() != null)
        {
            (this.presenter.getView()).showFilterState(true, ExploreAssistantKeys.AssistantSearchMode.TOO_MANY_RESULTS);
        }
    }
}
