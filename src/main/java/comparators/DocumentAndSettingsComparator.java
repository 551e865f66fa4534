package comparators;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.model.WhatsNewMostOftenSearchModel;

import java.util.Comparator;

/**
 * Raw Comparator whose mode, fixed at construction, picks both the element type and the ordering.
 * Mode 1 sorts Documents newest first, mode 0 sorts search-count models by count descending and
 * then by name, and every other mode sorts notification settings by lower-cased name. Using the
 * wrong mode for the elements throws ClassCastException.
 */
public class DocumentAndSettingsComparator implements Comparator {

    public DocumentAndSettingsComparator(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 1:
                Document aDocument = (Document) a;
                Document bDocument = (Document) b;
                // A null document or creation time sorts after all dated documents, and such
                // entries compare equal to each other.
                boolean aUndated = aDocument == null || aDocument.getCreatedAt() == null;
                boolean bUndated = bDocument == null || bDocument.getCreatedAt() == null;
                if (aUndated || bUndated) {
                    // Boolean.compare puts false before true, so an undated a against a dated b
                    // gives 1 and a sorts later.
                    return Boolean.compare(aUndated, bUndated);
                }
                // Comparing b against a reverses the natural order, which puts the newest first.
                return bDocument.getCreatedAt().compareTo(aDocument.getCreatedAt());
            case 0:
                WhatsNewMostOftenSearchModel aFModel = (WhatsNewMostOftenSearchModel) a;
                WhatsNewMostOftenSearchModel bFModel = (WhatsNewMostOftenSearchModel) b;
                // Equal counts fall back to case-sensitive name order; for example, counts 5 and 3
                // put 5 first, and equal counts place "Zed" before "alpha".
                return aFModel.getCount() == bFModel.getCount() ? aFModel.getInputName().compareTo(bFModel.getInputName()) : Integer.compare(bFModel.getCount(), aFModel.getCount());
            default:
                EventNotificationSettings aValue = (EventNotificationSettings) a;
                EventNotificationSettings bValue = (EventNotificationSettings) b;
                // Both names are lower-cased with the default locale, so case does not affect the
                // order.
                return aValue.getName().toLowerCase().compareTo(bValue.getName().toLowerCase());
        }
    }

}
