/*
 * Orders named items alphabetically by name, ignoring letter case.
 */
package app.sorting;

import java.util.Comparator;

public class NameComparator implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        NamedItem item1 = (NamedItem) o1;
        NamedItem item2 = (NamedItem) o2;
        // Both arguments must be NamedItem with non-null names; otherwise this throws.
        return item1.getName().compareToIgnoreCase(item2.getName());
    }
}
