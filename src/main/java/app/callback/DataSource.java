/*
 * Declares an asynchronous item fetch, observer registration and token access.
 */
package app.callback;

import com.google.android.gms.tasks.Task;

public interface DataSource {

    Task<String> fetchItems();

    interface Observer {

    }

    void addObserver(Observer observer);

    String getToken();
}
