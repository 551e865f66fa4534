/*
 * Callback through which an interactor delivers the resolved sections.
 */
package app.searches.edit;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface EditSearchesPresenterOutput {
    void onSectionsResolved(List<SectionElement> sectionElements);
}
