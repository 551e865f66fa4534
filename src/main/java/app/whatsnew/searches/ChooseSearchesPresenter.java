/*
 * Passes sections from the interactor to the attached view; when no view is attached, as after the
 * dialog's onDestroyView detaches it, the result is dropped.
 */
package app.whatsnew.searches;

import app.document.MvpPresenter;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public class ChooseSearchesPresenter extends MvpPresenter<ChooseSearchesView, PresenterView, ChooseSearchesInteractorInput> implements ChooseSearchesPresenterInput
{
    @Override
    public void presentSections(List<SectionElement> allSections, List<SectionElement> checkedSections)
    {
        if (getView() != null)
        {
            getView().showSections(allSections, checkedSections);
        }
    }
}
