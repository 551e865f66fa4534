/*
 * Contract for a What's New view. It exposes loading and enabled state, an empty-state display, a
 * refresh, its item list and one current full search, plus a selection mode with a selected list
 * that can be added to or cleared.
 */
package app.callback2;

import com.obmebex.mobile.model.WhatsNewAllContentViewModel;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;

import java.util.ArrayList;

public interface WhatsNewView {
    void setLoading(boolean isLoading);

    void clearSelection();
    WhatsNewFullSearchModel getFullSearch();
    void setFullSearch(WhatsNewFullSearchModel fullSearch);

    void showEmpty();
    boolean isSelectionMode();
    void refresh();

    ArrayList<WhatsNewFullSearchModel> getSelected();
    WhatsNewAllContentViewModel getAllContent();
    void addSelected(WhatsNewFullSearchModel fullSearch);
    ArrayList<WhatsNewFullSearchModel> getItems();

    boolean setEnabled(boolean isLoading);
}
