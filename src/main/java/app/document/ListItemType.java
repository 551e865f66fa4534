package app.document;

/**
 * Reports a list item's type together with a count.
 */
public interface ListItemType {
    int getType();
    int getCount();
}
