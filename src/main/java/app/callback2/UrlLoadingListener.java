/*
 * Callback contract that is given the URL when its loading starts and when it finishes.
 */
package app.callback2;

public interface UrlLoadingListener {
    void startedLoadingUrl(String url);

    void finishedLoadingUrl(String url);
}
