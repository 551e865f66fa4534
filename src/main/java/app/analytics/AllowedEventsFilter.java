/*
 * Holds a sink and an initially empty set of allowed action names, and hands eventBus.a a
 * FilteredEventListener that reads both.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;

public final class AllowedEventsFilter {
    public final j5.a_2.b_2 sink;

    public final Set<String> allowedEvents;

    public AllowedEventsFilter(a4.a_2 eventBus, j5.a_2.b_2 sink) {
        this.sink = sink;
        eventBus.a(new FilteredEventListener(this));
        allowedEvents = new HashSet<>();
    }
}
