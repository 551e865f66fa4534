/*
 * One-method navigation callback; how home is reached is up to the implementer.
 */
package whatsnew.setup;

/**
 * Navigation once the What's New settings were saved.
 */
public interface PresenterView {
    void navigateToHome();
}
