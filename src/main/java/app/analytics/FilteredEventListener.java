/*
 * Listens on the bus and passes only actions found in the filter's allowed set on to the sink.
 * Each passing action goes as an "events" entry, named by k_2.b or by the raw action when that
 * gives null.
 */
package app.analytics;

import android.os.Bundle;

import app.measurement.k_2;

import java.util.Set;

public final class FilteredEventListener implements a4.a_2.a_3 {
    public final AllowedEventsFilter filter;

    public FilteredEventListener(AllowedEventsFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void a(String category, String action, Bundle params, long timestamp) {
        // Any action not in allowedEvents is dropped, so nothing passes while the set stays empty.
        if (!filter.allowedEvents.contains(action)) {
            return;
        }
        Bundle bundle = new Bundle();
        Set<String> reserved = ReservedEvents.names;
        String mappedName = k_2.b(action);
        // If k_2.b returns null, the raw action name is sent unchanged.
        bundle.putString("events", mappedName != null ? mappedName : action);
        ((m5.c_2) filter.sink).a(2, bundle);
    }
}
