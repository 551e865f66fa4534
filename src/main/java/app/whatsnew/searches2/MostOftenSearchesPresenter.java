/*
 * Relays interactor results to the attached view. Loaded sections go to showSections, while errors
 * are logged with their response code and passed to showError. Each call is skipped when no view
 * is attached.
 */
package app.whatsnew.searches2;

import android.util.Log;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

import app.document.MvpPresenter;

public class MostOftenSearchesPresenter extends
        MvpPresenter<MostOftenSearchesView, MostOftenSearchesRouter, MostOftenSearchesInteractorInput>
        implements MostOftenSearchesInteractorOutput {

    @Override
    public void onSectionsLoaded(List<SectionElement> mostOftenSearches) {
        if (getView() != null) {
            getView().showSections(mostOftenSearches);
        }
    }

    @Override
    public void onError(Object error, int responseCode) {
        Log.e("MW", "WhatsNewMostOftenSearches Request Failure: " + error + "with response code of " + Integer.toString(responseCode));

        if (getView() != null) {
            getView().showError(error, responseCode);
        }
    }
}
