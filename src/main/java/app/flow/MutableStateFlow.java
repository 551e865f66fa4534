/*
 * A state flow whose current value can also be replaced through setValue.
 */
package app.flow;

public interface MutableStateFlow<T> extends StateFlow<T>, MutableFlow<T> {
    @Override
    T getValue();

    void setValue(T t);
}
