/*
 * Mutable single-slot holder; the public field may be read or replaced directly, and nothing here
 * checks its type.
 */
package settings;

/**
 * In-memory holder of the explore query that the explore tab and the filters screen share. The
 * slot is typed Object; readers cast it to app.explore.ExploreQuery.
 */
public class SettingsStore {
    public Object exploreQuery;

    public SettingsStore(Object exploreQuery) {
        this.exploreQuery = exploreQuery;
    }
}
