/*
 * Implemented by SummaryFragment, which forwards the chosen search to its host.
 */
package summary;

import com.obmebex.mobile.model.WhatsNewFullSearchModel;

/**
 * Navigation from the What's New summary: opening one search's new content.
 */
public interface SummaryRouter {
    void showSearch(WhatsNewFullSearchModel search);
}
