/*
 * Entry the dialog calls through the presenter to load sections against saved searches.
 */
package app.whatsnew.searches;

import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.List;

public interface ChooseSearchesInteractorInput
{
    void loadSections(List<WhatsNewSearch> existingWhatsNewSearches);
}
