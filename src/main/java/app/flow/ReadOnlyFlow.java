/*
 * Wraps another flow and forwards each collect call straight to it, so holders of the wrapper can
 * collect but not emit.
 */
package app.flow;

import nb.x0_2;

public final class ReadOnlyFlow<T> implements Flow<T>, FlowCollector<T> {
    public final Flow<T> upstream;

    public ReadOnlyFlow(Flow<? extends T> flow, x0_2 job) {
        this.upstream = (Flow<T>) flow;
    }

    @Override
    public Object collect(FlowEmitter flowEmitter, xa.d_2 continuation) {
        return this.upstream.collect(flowEmitter, continuation);
    }
}
