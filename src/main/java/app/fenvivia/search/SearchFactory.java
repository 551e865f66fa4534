package app.fenvivia.search;

public interface SearchFactory {

    /**
     * Creates an FenviviaSearch for the given query text.
     */
    FenviviaSearch createSearch(String query);
}
