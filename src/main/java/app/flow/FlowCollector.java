package app.flow;

/**
 * Base of every flow type here. collect hands values to the given emitter.
 */
public interface FlowCollector<T> {
    Object collect(FlowEmitter<? super T> flowEmitter, xa.d_2<? super ta.k_2> continuation);
}
