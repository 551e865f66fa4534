/*
 * Callback the interactor uses to hand back built and checked sections.
 */
package app.whatsnew.searches;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface ChooseSearchesPresenterInput
{
    void presentSections(List<SectionElement> allSections, List<SectionElement> checkedSections);

}
