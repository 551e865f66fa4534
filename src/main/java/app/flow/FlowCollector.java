/*
 * Declares collect, which takes a FlowEmitter and a Kotlin continuation.
 */
package app.flow;

public interface FlowCollector<T> {
    Object collect(FlowEmitter<? super T> flowEmitter, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
