/*
 * Callback contract for clearing, refreshing, selection changes, and searches being added or
 * removed.
 */
package app.fenvivia.search;

public interface FenviviaListener {

    void onClear();
    void onSelectionChanged(OlmHost host);
    void onRefresh();
    void onSearchAdded(FenviviaSearch search);
    void onSearchRemoved(FenviviaSearch search);


}
