/*
 * Connects the company picker view to the interactor. Attaching a view through either attach
 * method starts a company load at once. The interactor's callbacks come back here and become
 * either a sorted list or a message on the view. Results that arrive while no view is attached are
 * dropped.
 */
package app.company;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;

import java.util.Collections;
import java.util.List;

import app.categories.AppCache;
import app.document.MvpPresenter;

public class CompanyPresenter extends MvpPresenter implements CompanyResultListener, PresenterView {
    @Override
    public void showCompanies(List<MWCompany> companies) {
        if (companies == null || companies.isEmpty()) {
            if (getView() != null) {
                ((CompanyView) getView()).showMessage("no companies");
            }
        } else {
            if (getView() == null) { return; }
            // Sorts the caller's list in place by name. Search is offered at 11 or more companies,
            // so 10 companies show no search field and 11 do.
            Collections.sort(companies, new MWCompany.NameComparator());
            ((CompanyView) getView()).showCompanyList(companies, AppCache.company, companies.size() >= 11);
        }
    }

    @Override
    public void showError(Object errorData) {
        if (getView() == null) { return; }
        ((CompanyView) getView()).showMessage(errorData);
    }

    public void attachCompanyView(CompanyView view) {
        super.attachView(view);
        CompanyInteractorInput interactor = (CompanyInteractorInput) getInteractorInput();
        if (interactor != null) {
            interactor.loadCompanies();
        }
    }

    @Override
    public void attachView(Object view) {
        // Any view that is not a CompanyView throws ClassCastException here, before the load
        // starts.
        super.attachView((CompanyView) view);
        CompanyInteractorInput interactor = (CompanyInteractorInput) getInteractorInput();
        if (interactor != null) {
            interactor.loadCompanies();
        }
    }
}
