/*
 * Collects the upstream through flowCollect, which subclasses implement, and chooses where that
 * runs. Only a flow with the default capacity -3 tries the two direct paths, picked by x3.e_2.b
 * checks on the merged context, first as a whole and then on its entry under xa.e_2.a_2.o. Any
 * other capacity, or neither check passing, runs a ChannelFlowProducer in a fresh sb.n_2 scope.
 * Each path returns COROUTINE_SUSPENDED unchanged and ta.k_2.a otherwise.
 */
package app.flow.core;

/**
 * Flow that collects an upstream flow, in the collector's own context where possible.
 */
public abstract class ChannelFlowOperator<S extends Object, T extends Object> extends ChannelFlow<T> {
    public final qb.a_2<S> upstream;

    public ChannelFlowOperator(
        final qb.a_2<? extends S> upstream,
        final xa.f_2 context,
        final int capacity,
        final pb.d_2 onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.upstream = (qb.a_2<S>) upstream;
    }

    public abstract Object flowCollect(final qb.b_2<? super T> collector, xa.d_2<? super ta.k_2> cont);

    @Override
    public Object collect(final qb.b_2<? super T> collector, xa.d_2<? super ta.k_2> cont) {
        if (capacity == -3) {
            // Without an own capacity, collect directly when the context does not change
            xa.f_2 currentContext = cont.getContext();
            // plus lets entries of this flow's context replace the caller's entries with the same
            // key, so newContext differs from currentContext only where context adds or overrides
            // something.
            xa.f_2 newContext = currentContext.plus(context);
            if (x3.e_2.b(newContext, currentContext)) {
                Object result = flowCollect(collector, cont);
                return result == ya.a_2.COROUTINE_SUSPENDED ? result : ta.k_2.a;
            }
            // Same interceptor: switch the context without dispatching
            if (x3.e_2.b(newContext.get(xa.e_2.a_2.o), currentContext.get(xa.e_2.a_2.o))) {
                // The collector is wrapped unless it is already a SafeCollector, and the wrapper
                // gets the caller's context, not newContext.
                Object result = b4.b_2.T(
                    newContext,
                    collector instanceof SafeCollector ? collector : new SafeFlowCollector<>(collector, cont.getContext()),
                    sb.q_2.b(newContext),
                    new ProducerBlock((ChannelFlowOperator<Object, Object>) this, null),
                    cont);
                return result == ya.a_2.COROUTINE_SUSPENDED ? result : ta.k_2.a;
            }
        }
        // Otherwise collect in a separate scope coroutine
        ChannelFlowProducer producer = new ChannelFlowProducer((qb.b_2) collector, (ChannelFlow<Object>) this, null);
        sb.n_2 scope = new sb.n_2<>(cont.getContext(), cont);
        Object result = ac.i_2.x(scope, scope, producer);
        return result == ya.a_2.COROUTINE_SUSPENDED ? result : ta.k_2.a;
    }

    @Override
    public String toString() { return upstream + " -> " + super.toString(); }
}
