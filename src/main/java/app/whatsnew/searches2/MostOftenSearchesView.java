/*
 * What the presenter needs from the screen: show loaded sections or report an error.
 */
package app.whatsnew.searches2;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface MostOftenSearchesView {

    void showError(Object error, int responseCode);
    void showSections(List<SectionElement> mostOftenSearches);
}
