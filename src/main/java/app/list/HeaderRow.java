/*
 * A list item that always reports type 0 and count 1, and carries a public selected flag.
 */
package app.list;

import app.document.ListItemType;

public class HeaderRow implements ListItemType {
    public boolean selected;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
