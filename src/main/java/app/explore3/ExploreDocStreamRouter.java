/*
 * Router side of the doc stream; it takes a changed query id.
 */
package app.explore3;

public interface ExploreDocStreamRouter
{
    void onIdChanged(long query_id);
}
