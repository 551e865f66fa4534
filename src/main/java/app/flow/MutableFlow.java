/*
 * Combines collecting and emitting in one type, redeclaring emit unchanged.
 */
package app.flow;

public interface MutableFlow<T> extends Flow<T>, FlowEmitter<T> {
    @Override
    Object emit(T t, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
