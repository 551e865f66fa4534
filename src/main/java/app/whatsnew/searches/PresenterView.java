/*
 * One callback, raised after the chosen search has been applied.
 */
package app.whatsnew.searches;

/**
 * Navigation of the search picker: leaving it after the choice was applied.
 */
public interface PresenterView
{
    void onApply();
}
