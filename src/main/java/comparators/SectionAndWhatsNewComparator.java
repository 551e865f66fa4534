package comparators;

import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;

import java.util.Comparator;

/**
 * Raw Comparator with a construction-time mode. Mode 0 orders section elements by their text,
 * ignoring case. Every other mode orders full-search models so that those with new documents come
 * first.
 */
public class SectionAndWhatsNewComparator implements Comparator {

    public SectionAndWhatsNewComparator(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                SectionElement one = (SectionElement) a;
                SectionElement two = (SectionElement) b;
                // Each element is cast to TextSectionElement, so a SectionElement of another kind
                // throws ClassCastException.
                return ((TextSectionElement)one).getText().compareToIgnoreCase(((TextSectionElement)two).getText());
            default:
                WhatsNewFullSearchModel aWnM = (WhatsNewFullSearchModel) a;
                WhatsNewFullSearchModel bWnM = (WhatsNewFullSearchModel) b;

                boolean aHasNew = aWnM.getNumNewDocsThisSearch() > 0;
                boolean bHasNew = bWnM.getNumNewDocsThisSearch() > 0;

                // Only whether a model has new documents matters, not how many: 3 and 7 compare
                // equal, and a model with new documents against one without gives -1, so it sorts
                // first.
                return aHasNew == bHasNew ? 0 : bHasNew ? 1 : -1;
        }
    }

}
