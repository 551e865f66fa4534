/*
 * Forwards resolved sections to the attached view, and drops them when no view is attached.
 */
package app.searches.edit;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

import app.document.MvpPresenter;
import app.whatsnew.searches2.MostOftenSearchesRouter;
import app.whatsnew2.WhatsNewInteractorInput;
import app.whatsnew2.WhatsNewPresenterOutput;

public class EditSearchesPresenter extends MvpPresenter<EditSearchesView, MostOftenSearchesRouter, WhatsNewInteractorInput> implements WhatsNewPresenterOutput {

    @Override
    public void presentSections(List<SectionElement> sectionElements) {
        // getView() is null when no view is attached, for example after the fragment's
        // onDestroyView has detached it.
        if (getView() != null){
            getView().showSectionElements(sectionElements);
        }
    }
}
