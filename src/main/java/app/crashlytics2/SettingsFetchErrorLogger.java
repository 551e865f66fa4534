/*
 * SettingsFetchErrorLogger is a continuation that logs the exception of a failed settings task and
 * returns null either way, so chained tasks get no result from it.
 */
package app.crashlytics2;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class SettingsFetchErrorLogger implements Continuation<Void, Object> {
    @Override
    public Object then(Task<Void> task) throws Exception {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
        }
        return null;
    }
}
