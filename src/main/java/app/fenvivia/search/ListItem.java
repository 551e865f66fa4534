/*
 * Lets the results list tell row kinds apart by an int type.
 */
package app.fenvivia.search;

/**
 * A row of the search dialog's results: a search (SearchListItem.ITEM_TYPE) or a create row
 * (HeaderListItem.ITEM_TYPE).
 */
public interface ListItem {

    int getType();
}
