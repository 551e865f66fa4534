/*
 * Presenter that receives share outcomes from the requester and forwards each one to the attached
 * view. Every callback first hides the progress indicator and then shows the result. Nothing
 * happens when no view is attached, so a result that arrives after the view is gone is dropped.
 */
package app.prisavo;

import app.document.MvpPresenter;

import java.util.List;

public class PrisaVoPresenter extends MvpPresenter<PrisaVoView, Object, PrisaVoActions> implements PrisaVoResultsView {
    /**
     * Identifier of the item being shared, set by the constructor.
     */
    public String shareId;

    public PrisaVoPresenter(String shareId) {
        this.shareId = shareId;
    }

    @Override
    public void showInvalidFields(List<String> fields) {
        if (getView() != null) {
            getView().hideProgress();
            getView().showInvalidFields(fields);
        }
    }

    @Override
    public void showError(int errorCode) {
        if (getView() != null) {
            getView().hideProgress();
            getView().showError(errorCode);
        }
    }

    @Override
    public void showSuccess() {
        if (getView() != null) {
            getView().hideProgress();
            getView().showSuccess();
        }
    }

    @Override
    public void showForbiddenRecipients(List<String> recipients) {
        if (getView() != null) {
            getView().hideProgress();
            getView().showForbiddenRecipients(recipients);
        }
    }
}
