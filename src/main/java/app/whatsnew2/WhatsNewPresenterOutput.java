/*
 * Output contract through which built sections reach the presenter.
 */
package app.whatsnew2;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface WhatsNewPresenterOutput {
    void presentSections(List<SectionElement> sections);
}
