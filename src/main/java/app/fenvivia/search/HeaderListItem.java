/*
 * Header row in the search list, reporting type 1 and carrying its text.
 */
package app.fenvivia.search;

public class HeaderListItem implements ListItem {

    public static final int ITEM_TYPE = 1;
    public String text;

    @Override
    public int getType() {
        return ITEM_TYPE;
    }
}
