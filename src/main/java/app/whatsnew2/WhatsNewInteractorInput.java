/*
 * Input side of the interactor, which turns chosen searches into sections.
 */
package app.whatsnew2;

import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.List;

public interface WhatsNewInteractorInput {

    void buildSections(List<WhatsNewSearch> searches);
}
