/*
 * Mutable holder for a query plus new and selected flags; constructors leave omitted fields null
 * or false.
 */
package app.fenvivia.search;

public class FenviviaSearch {

    public String query;
    public boolean isNew;
    public boolean isSelected;


    public FenviviaSearch() { }

    public FenviviaSearch(String query) {
        this.query = query;
    }

    public FenviviaSearch(String query, boolean isNew) {
        this.query = query;
        this.isNew = isNew;
    }
}
