package app.explore3;

import app.explore.search.ExploreSearch;

import java.util.List;

/**
 * Deletes the expired searches in one batch; every element must be an ExploreSearch, or toArray throws
 * ArrayStoreException.
 */
public class ResultDispatcher implements Runnable
{
    public final ExploreInteractor presenter;
    public final List results;

    public ResultDispatcher(ExploreInteractor presenter, List results)
    {
        this.presenter = presenter;
        this.results = results;
    }

    @Override
    public void run()
    {
        presenter.searchDao.delete((ExploreSearch[]) this.results.toArray(new ExploreSearch[this.results.size()]));
    }
}
