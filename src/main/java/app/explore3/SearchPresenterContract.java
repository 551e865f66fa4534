package app.explore3;

/**
 * Marks the presenter that the search dialog works with.
 */
public interface SearchPresenterContract {
}
