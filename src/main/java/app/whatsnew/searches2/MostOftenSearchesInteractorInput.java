/*
 * Requests for section data: load a server or default list, or resolve chosen searches.
 */
package app.whatsnew.searches2;

import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.List;

public interface MostOftenSearchesInteractorInput {

    void resolveSearches(List<WhatsNewSearch> searches);
    void loadMostOftenSearches();
}
