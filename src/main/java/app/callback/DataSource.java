package app.callback;

import f4.h_2;

/**
 * Declares no callbacks; it serves only as the type that addObserver accepts.
 */
public interface DataSource {

    h_2 <String> fetchItems();

    interface Observer {

    }

    void addObserver(Observer observer);

    String getToken();
}
