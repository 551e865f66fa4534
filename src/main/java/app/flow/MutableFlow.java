package app.flow;

/**
 * A flow that can also be written to through emit.
 */
public interface MutableFlow<T> extends Flow<T>, FlowEmitter<T> {
    @Override
    Object emit(T t, xa.d_2<? super ta.k_2> continuation);
}
