package app.flow;

public interface StateFlow<T> extends Flow<T> {
    T getValue();
}
