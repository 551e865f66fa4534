/*
 * Keeps the sink and hands eventBus.a an EventForwarder bound to this registrar.
 */
package app.analytics;

public final class EventRegistrar {
    public final j5.a_2.b_2 sink;

    public EventRegistrar(a4.a_2 eventBus, j5.a_2.b_2 sink) {
        this.sink = sink;
        eventBus.a(new EventForwarder(this));
    }
}
