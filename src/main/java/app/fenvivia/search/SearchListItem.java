/*
 * Wraps one search as a list row of type 0, which sets it apart from header rows of type 1.
 */
package app.fenvivia.search;

public class SearchListItem implements ListItem {

    public static final int ITEM_TYPE = 0;
    public FenviviaSearch search;

    public SearchListItem(FenviviaSearch search) {
        this.search = search;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }
}
