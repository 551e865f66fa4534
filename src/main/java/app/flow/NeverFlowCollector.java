package app.flow;

/**
 * emit always throws and never returns normally.
 */
public final class NeverFlowCollector implements FlowEmitter<Object> {
    @Override
    public Object emit(Object obj, xa.d_2<? super ta.k_2> continuation) {
        throw null;
    }
}
