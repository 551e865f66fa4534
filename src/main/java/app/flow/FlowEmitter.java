package app.flow;

/**
 * Receives each value a flow produces.
 */
public interface FlowEmitter<T> {
    Object emit(T t, xa.d_2<? super ta.k_2> continuation);
}
