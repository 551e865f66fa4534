/*
 * Runs the startup loading tasks one after another before a deep link is acted on. Each task
 * reports back to onTaskFinished with its class name, and that name starts the next task: searches
 * setup (only when no sources are cached), then what's-new settings, server config options and
 * explore sources. After the last step, or for any unrecognised name, the link's entity is
 * resolved against the filled cache and the action finishes.
 */
package app.deeplink;

import android.app.Activity;
import android.content.DialogInterface;

import app.action.ActivityAction;
import app.callback2.TaskCallback;
import app.categories.AppCache;
import com.obmebex.mobile.task.GetExploreSources;
import com.obmebex.mobile.task.GetServerConfigOptionsTask;
import com.obmebex.mobile.task.GetWhatsNewSettingsTask;
import com.obmebex.mobile.task.SetupSearchesTask;
import com.obmebex.mobile.task.TaskResult;

public class StartupTaskChain extends ActivityAction implements TaskCallback {

    public StartupTaskChain(DeepLink prev) {
        super.deepLink = prev;
    }

    @Override
    public void onTaskFinished(String className, TaskResult res) {
        // An error that has a known message stops the chain, and tapping its dialog button closes
        // the activity.
        if (res != null && app.gui.GuiHelper.showErrorForCode(res.getErrorMessageId(), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity != null) {
                    activity.finish();
                }
            }
        })) { return; }

        if (className.equalsIgnoreCase("SetupSearchesTask")) {
            AppCache.refreshFavorites();
            new GetWhatsNewSettingsTask(this).execute();
        } else if (className.equalsIgnoreCase("GetWhatsNewSettingsTask")) {
            new GetServerConfigOptionsTask(this).execute();
        } else if (className.equalsIgnoreCase("GetServerConfigOptionsTask")) {
            new GetExploreSources(new TaskCallback() {
                @Override
                public void onTaskFinished(String className, TaskResult res) {
                    // The cache is marked ready here when loading explore sources failed or the
                    // list pool is empty; otherwise the flag is left as it is.
                    if (res.getStatus() == -1 || AppCache.listPool.isEmpty()) {
                        AppCache.ready = true;
                    }
                    // Resolving the stored id again lets the loaded cache fill in the entity data.
                    deepLink.resolveEntityId(deepLink.entityId);
                    finishAction();
                }
            }).execute();
        } else {
            deepLink.resolveEntityId(deepLink.entityId);
            finishAction();
        }
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;

        if (AppCache.isSourcesEmpty()) {
            SetupSearchesTask.Params params = new SetupSearchesTask.Params();
            params.initAllTrue();
            new SetupSearchesTask(this, params).execute();
        } else {
            new GetWhatsNewSettingsTask(this).execute();
        }
    }
}
