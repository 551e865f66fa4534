/*
 * Keeps a reference to the explore stream's presenter, typed as Object, so a caller must cast it
 * to use it.
 */
package app.navigation;

/**
 * Router of the explore document stream: holds the stream's presenter (an ExploreDocPresenter),
 * through which the explore tab hands it queries and sort changes.
 */
public class ExploreRouter {
    public final Object presenter;

    /**
     * The int is the caller's route code; this router has only the one route.
     */
    public ExploreRouter(Object presenter, int route) {
        // The route code is not stored.
        this.presenter = presenter;
    }
}
