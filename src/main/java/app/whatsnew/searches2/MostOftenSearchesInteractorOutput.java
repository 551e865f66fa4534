/*
 * Callbacks from the interactor: sections to show, or an error with its response code.
 */
package app.whatsnew.searches2;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface MostOftenSearchesInteractorOutput {

    void onError(Object error, int responseCode);
    void onSectionsLoaded(List<SectionElement> mostOftenSearches);
}
