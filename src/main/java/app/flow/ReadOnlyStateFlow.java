/*
 * Wraps a state flow and forwards collect and getValue to it. The wrapper offers no setValue or
 * emit, so holders can only read and collect.
 */
package app.flow;

import nb.x0_2;

public final class ReadOnlyStateFlow<T> implements StateFlow<T>, FlowCollector<T> {
    public final StateFlow<T> upstream;

    public ReadOnlyStateFlow(StateFlow<? extends T> stateFlow, x0_2 job) {
        this.upstream = (StateFlow<T>) stateFlow;
    }

    @Override
    public Object collect(FlowEmitter flowEmitter, xa.d_2 continuation) {
        return this.upstream.collect(flowEmitter, continuation);
    }

    @Override
    public T getValue() {
        return this.upstream.getValue();
    }
}
