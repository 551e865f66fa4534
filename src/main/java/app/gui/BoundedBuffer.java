/*
 * Holds a list pre-sized to maxSize and records maxSize minus one as its last index.
 */
package app.gui;

import java.util.ArrayList;
import java.util.List;

public class BoundedBuffer<T> {
    public List<T> items;
    public int lastIndex;

    public BoundedBuffer(int maxSize) {
        this.items = new ArrayList<>(maxSize);
        this.lastIndex = maxSize - 1;
    }
}
