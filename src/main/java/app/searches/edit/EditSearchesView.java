/*
 * Callback through which the presenter hands resolved sections to the screen for display.
 */
package app.searches.edit;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface EditSearchesView {
    void showSectionElements(List<SectionElement> sectionElements);
}
