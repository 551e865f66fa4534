/*
 * Orders searches by the natural String order of their query, so a null query on either side
 * throws a NullPointerException.
 */
package app.fenvivia.search;

import com.obmebex.ui.fenvivia.FenviviaListAdapter;

import java.util.Comparator;

public class SearchComparator implements Comparator<FenviviaSearch> {

    public SearchComparator(FenviviaListAdapter adapter) {
    }

    @Override
    public int compare(FenviviaSearch o1, FenviviaSearch o2) {

        return o1.query.compareTo(o2.query);
    }
}
