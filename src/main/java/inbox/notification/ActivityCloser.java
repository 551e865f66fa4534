/*
 * Single-method callback; what closing means is up to each implementation.
 */
package inbox.notification;

/**
 * Closes the settings screen it was made for.
 */
public interface ActivityCloser {
    void close();
}
