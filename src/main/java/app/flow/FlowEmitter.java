/*
 * Declares emit, which takes one value plus a Kotlin continuation.
 */
package app.flow;

public interface FlowEmitter<T> {
    Object emit(T t, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
