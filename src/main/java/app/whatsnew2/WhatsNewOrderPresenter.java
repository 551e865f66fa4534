/*
 * Passes sections built by the interactor to the attached view; when getView returns null, the
 * sections are dropped.
 */
package app.whatsnew2;

import app.document.MvpPresenter;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public class WhatsNewOrderPresenter extends MvpPresenter<WhatsNewView, PresenterView, WhatsNewInteractorInput> implements WhatsNewPresenterOutput {
    @Override
    public void presentSections(List<SectionElement> sections) {

        if (getView() != null) {
           getView().showSections(sections);
        }
    }
}
