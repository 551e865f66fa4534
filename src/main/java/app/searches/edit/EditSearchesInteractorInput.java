/*
 * Contract for turning a list of saved searches into display sections.
 */
package app.searches.edit;

import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.List;

public interface EditSearchesInteractorInput {
    void resolveSearches(List<WhatsNewSearch> searches);
}
