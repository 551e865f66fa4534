package app.searches.edit;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

import app.document.MvpPresenter;
import app.whatsnew.searches2.MostOftenSearchesRouter;

public class EditSearchesPresenter extends MvpPresenter<EditSearchesView, MostOftenSearchesRouter, EditSearchesInteractorInput> implements EditSearchesPresenterOutput {

    /**
     * Forwards resolved rows to the view, dropping them if the view has detached.
     */
    @Override
    public void onSectionsResolved(List<SectionElement> sectionElements) {
        if (getView() != null){
            getView().showSectionElements(sectionElements);
        }
    }
}
