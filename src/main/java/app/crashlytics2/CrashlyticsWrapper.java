package app.crashlytics2;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.Objects;

import q5.a0_2;
import q5.g;
import q5.h_2;
import q5.l0_2;
import q5.s_2;
import q5.t_2;
import q5.u_2;
import q5.v_2;

public class CrashlyticsWrapper {
    public final a0_2 core;

    public CrashlyticsWrapper(a0_2 controller) {
        this.core = controller;
    }

    public static CrashlyticsWrapper getInstance() {
        h5.c_2 app = h5.c_2.b();
        app.a();
        CrashlyticsWrapper instance = (CrashlyticsWrapper) app.d.e(CrashlyticsWrapper.class);
        // Throws NullPointerException with this message if the component is not registered.
        Objects.requireNonNull(instance, "FirebaseCrashlytics component is not present.");
        return instance;
    }

    public void log(String message) {
        a0_2 controller = this.core;
        Objects.requireNonNull(controller);
        // The timestamp is relative: milliseconds since controller.c, not wall-clock time.
        long timestamp = System.currentTimeMillis() - controller.c;
        s_2 crash = controller.f;
        t_2 logMessageTask = new t_2(crash, timestamp, message);
        crash.e.b(logMessageTask);
    }

    public void recordException(Throwable message) {
        s_2 crash = this.core.f;
        Thread currentThread = Thread.currentThread();
        Objects.requireNonNull(crash);
        // The time and thread are captured on the caller's thread, before the report is queued on
        // the dispatcher.
        long timestamp = System.currentTimeMillis();
        g dispatcher = crash.e;
        u_2 exceptionReport = new u_2(crash, timestamp, message, currentThread);
        Objects.requireNonNull(dispatcher);
        dispatcher.b(new h_2(dispatcher, exceptionReport));
    }

    public void setCustomKey(String key, String value) {
        s_2 crash = this.core.f;
        Objects.requireNonNull(crash);
        try {
            crash.d.r(key, value);
        } catch (IllegalArgumentException e) {
            Context context = crash.a;
            // Rethrow only for debuggable apps.
            boolean debuggable = false;
            if (context != null) {
                // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE. A null context counts as not
                // debuggable.
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    debuggable = true;
                }
            }
            if (debuggable) {
                throw e;
            } else {
                // In non-debuggable apps any IllegalArgumentException from r() ends here, and no
                // update is queued.
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                return;
            }
        }
        // After a successful set, the full map of custom keys is queued, not just the changed one.
        Map<String, String> customKeysAndValues = ((l0_2) crash.d.o).a();
        v_2 attributeUpdateTask = new v_2(crash, customKeysAndValues, false);
        crash.e.b(attributeUpdateTask);
    }
}
