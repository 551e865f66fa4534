/*
 * View contract for displaying the built list of sections.
 */
package app.whatsnew2;

import com.obmebex.mobile.model.SectionElement;

import java.util.List;

public interface WhatsNewView {

    void showSections(List<SectionElement> sections);
}
