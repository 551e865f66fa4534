/*
 * What the presenter calls to display all sections and the checked ones.
 */
package app.whatsnew.searches;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface ChooseSearchesView
{
    void showSections(List<SectionElement> allSections, List<SectionElement> checkedSections);
}
