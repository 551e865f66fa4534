package app.response;

import com.google.firebase.inject.Provider;

public interface ResponseSource<T> {
    /**
     * A callback that is given a Provider of the same element type T.
     */
    interface Handler<T> {
        void handle(Provider<T> holder);
    }
}
