/*
 * Handles the end of a GetExploreSources task. On status -1 it starts another run with a new
 * callback while AppCache.listPool is valid and sourceFetchCount allows. On any other status it
 * stops the refresh indicator.
 */
package app.explore3;

import app.categories.AppCache;
import app.callback2.TaskCallback;

import com.obmebex.mobile.task.GetExploreSources;
import com.obmebex.mobile.task.TaskResult;

public class SourcesRetryCallback implements TaskCallback
{
    public final ExploreInteractor presenter;

    public SourcesRetryCallback(ExploreInteractor presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onTaskFinished(String tag, TaskResult task_result)
    {
        int status = task_result.getStatus();
        if (status == -1)
        {
            if (AppCache.listPool.isValid())
            {
                // Post-increment means counts 0 and 1 pass, so there are at most two reruns for
                // one counter.
                if (this.presenter.sourceFetchCount++ < 2)
                {
                    (new GetExploreSources(new SourcesRetryCallback(presenter))).execute(new Void[0]);
                }
            }
        }
        else
        {
            if (this.presenter.getPresenter() != null)
            {
                this.presenter.getPresenter().onProgressChanged(true);
            }
        }
    }
}
