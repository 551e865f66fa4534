/*
 * Collecting wraps the block and the collector in a BlockLambda and starts it in a new
 * ScopedFlowCollector on the caller's continuation, which absorbs ChildCancelledException;
 * COROUTINE_SUSPENDED is passed through unchanged, and any other result becomes ta.k_2.a.
 */
package app.flow.core;

/**
 * Flow that runs a block in a scope coroutine when collected.
 */
public final class BlockFlow implements qb.a_2 {
    public final eb.q_2 block;
    public BlockFlow(final eb.q_2 block) {
        this.block = block;
    }

    @Override
    public Object collect(qb.b_2 collector, xa.d_2 cont) {
        BlockLambda lambda = new BlockLambda(block, collector, null);
        ScopedFlowCollector scope = new ScopedFlowCollector<>(cont.getContext(), cont);
        Object result = ac.i_2.x(scope, scope, lambda);
        return result == ya.a_2.COROUTINE_SUSPENDED ? result : ta.k_2.a;
    }
}
