/*
 * Backward and forward moves between setup steps, with no data passed along.
 */
package app.whatsnew2;

/**
 * Navigation of the order page in the What's New setup flow.
 */
public interface PresenterView {
    void navigateBack();

    void navigateNext();
}
