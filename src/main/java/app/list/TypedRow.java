/*
 * A list item with type 0 whose count is the view type it was built with, or 0 when none was
 * given.
 */
package app.list;

import app.document.ListItemType;

public class TypedRow implements ListItemType {
    public int viewType = -1;
    public String label;

    public TypedRow() {
    }

    public TypedRow(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getCount() {
        // -1 marks "unset", so new TypedRow() gives 0, while new TypedRow(5) gives 5.
        return viewType == -1 ? 0 : viewType;
    }
}
