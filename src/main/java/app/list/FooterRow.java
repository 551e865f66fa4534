/*
 * A list item with no state that always reports type 0 and count 4.
 */
package app.list;

import app.document.ListItemType;

public class FooterRow implements ListItemType {
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
