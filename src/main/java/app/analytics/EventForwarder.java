/*
 * Forwards bus events to the registrar's sink as a Bundle of name, timestamp and params. Events
 * with a null or "crash" category, or with a reserved action name, are dropped.
 */
package app.analytics;

import android.os.Bundle;

public final class EventForwarder implements a4.a_2.a_3 {
    public final EventRegistrar registrar;

    public EventForwarder(EventRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void a(final String category, final String action, final Bundle params, final long timestamp) {
        // The null check comes first so that category.equals cannot throw; for example, category
        // "crash" with action "open" is dropped here.
        if (category == null
                || category.equals("crash")
                || ReservedEvents.names.contains(action)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("name", action);
        args.putLong("timestampInMillis", timestamp);
        args.putBundle("params", params);
        ((m5.c_2) registrar.sink).a(3, args);
    }
}
