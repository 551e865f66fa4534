package app.response;

public interface ResponseSource<T> {
    /**
     * A callback that is given a ResponseHolder of the same element type T.
     */
    interface Handler<T> {
        void handle(ResponseHolder<T> holder);
    }
}
