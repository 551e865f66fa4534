/*
 * An emitter whose emit always fails, because throwing null raises a NullPointerException.
 */
package app.flow;

public final class NeverFlowCollector implements FlowEmitter<Object> {
    @Override
    public Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        throw null;
    }
}
