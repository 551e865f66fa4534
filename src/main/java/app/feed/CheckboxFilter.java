/*
 * Filters the adapter's elements by a case-insensitive literal substring of the typed text and
 * hands the list back to the adapter. performFiltering builds a new list of only the checkbox
 * elements whose text contains the query. When the query is empty and showAll is false, it returns
 * allElements unchanged instead. publishResults then stores the query and the list on the adapter
 * and refreshes it, so header rows disappear whenever the loop runs.
 */
package app.feed;

import android.widget.Filter;

import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.SectionElement;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CheckboxFilter extends Filter {
    public final CheckboxSectionAdapter adapter;

    public CheckboxFilter(CheckboxSectionAdapter checkboxSectionAdapter) {
        super();
        this.adapter = checkboxSectionAdapter;
    }

    /**
     * Filter runs this on a worker thread; filterText and filteredElements on the adapter are
     * written only in publishResults.
     */
    @Override
    public FilterResults performFiltering(CharSequence filterText) {
        String text = filterText.toString();
        FilterResults results = new FilterResults();

        // With an empty query and showAll set, the loop still runs and an empty pattern matches
        // every text, so all checkbox rows stay and only the headers are dropped.
        if (!text.isEmpty() || adapter.showAll) {
            //Filtered entries
            ArrayList<SectionElement> filteredElements = new ArrayList<>();

            for(SectionElement element: adapter.allElements) {
                if (element instanceof CheckboxSectionElement) {
                    CheckboxSectionElement checkboxElement = (CheckboxSectionElement)element;
                    // Pattern.quote makes the query literal, so "a.b" matches only those three
                    // characters and not "axb".
                    if (Pattern.compile(Pattern.quote(text.toLowerCase())).matcher(checkboxElement.getText().toLowerCase().toLowerCase()).find()) {
                        filteredElements.add(checkboxElement);
                    }
                }
            }
            results.values = filteredElements;
        } else {
            // The adapter's own list object is passed through, so after publishing,
            // filteredElements and allElements are the same list.
            results.values = adapter.allElements;
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence filterText, FilterResults filterResults) {
        if (filterText != null) {
            adapter.filterText = filterText.toString();
        }
        // Both fields are set before notifyDataSetChanged so the rebind highlights matches for the
        // new query.
        adapter.filteredElements = (ArrayList<SectionElement>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
