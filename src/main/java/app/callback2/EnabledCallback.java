/*
 * One-method listener that carries a single enable flag to the implementer.
 */
package app.callback2;

/**
 * Told whether an action may be used again (e.g. the share button after the share sheet is up).
 */
public interface EnabledCallback {
    void onEnabledChanged(boolean enabled);
}
