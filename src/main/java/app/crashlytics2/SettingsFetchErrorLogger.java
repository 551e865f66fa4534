package app.crashlytics2;

import android.util.Log;

import f4.h_2;

public class SettingsFetchErrorLogger implements f4.a_2<Void, Object> {
    @Override
    public Object h(h_2<Void> task) throws Exception {
        // Only failed tasks are logged. The result is always null.
        if (!task.n()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.i());
        }
        return null;
    }
}
