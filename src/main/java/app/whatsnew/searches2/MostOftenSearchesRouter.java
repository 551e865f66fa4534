/*
 * Two navigation calls with no arguments; the implementer decides how each screen is opened.
 */
package app.whatsnew.searches2;

/**
 * Navigation from a searches page of What's New: the search picker and the next setup step.
 */
public interface MostOftenSearchesRouter {
    void openSearchPicker();

    void openSetupStep();
}
