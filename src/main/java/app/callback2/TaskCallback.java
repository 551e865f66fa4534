/*
 * Callback contract that receives a finished task's name together with its TaskResult.
 */
package app.callback2;

import com.obmebex.mobile.task.TaskResult;

public interface TaskCallback {
    void onTaskFinished(String taskName, TaskResult task);
}
