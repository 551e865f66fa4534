/*
 * Presenter contract for the doc stream; it adds nothing to SearchPresenterContract.
 */
package app.explore3;

public interface ExploreDocStreamContract extends SearchPresenterContract
{
}
