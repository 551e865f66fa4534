package app.feed;

import android.widget.Filter;

import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.SectionElement;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Keeps only checkbox elements whose text contains the filter text, compared as a literal and
 * ignoring case.
 */
public class CheckboxFilter extends Filter {
    public final CheckboxSectionAdapter adapter;

    public CheckboxFilter(CheckboxSectionAdapter checkboxSectionAdapter) {
        super();
        this.adapter = checkboxSectionAdapter;
    }

    /**
     * Filter runs this on a worker thread, yet it also writes filterText and filteredElements on
     * the adapter directly.
     */
    @Override
    public FilterResults performFiltering(CharSequence filterText) {
        // A null filter text throws here.
        adapter.filterText = filterText.toString();

        // Header elements never survive this branch.
        if (!adapter.filterText.isEmpty() || adapter.showAll) {
            //Filtered entries
            ArrayList<SectionElement> filteredElements = new ArrayList<>();

            for(SectionElement element: adapter.allElements) {
                if (element instanceof CheckboxSectionElement) {
                    CheckboxSectionElement checkboxElement = (CheckboxSectionElement)element;
                    if (Pattern.compile(Pattern.quote(adapter.filterText.toLowerCase())).matcher(checkboxElement.getText().toLowerCase().toLowerCase()).find()) {
                        filteredElements.add(checkboxElement);
                    }
                }
            }
            adapter.filteredElements = filteredElements;
        } else {
            // With empty text and showAll off, the full list including headers is shown.
            adapter.filteredElements = adapter.allElements;
        }
        FilterResults results = new FilterResults();
        results.values = adapter.filteredElements;

        return results;
    }

    @Override
    public void publishResults(CharSequence filterText, FilterResults filterResults) {
        // Applied on the main thread, followed by a full redraw.
        adapter.filteredElements = (ArrayList<SectionElement>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
