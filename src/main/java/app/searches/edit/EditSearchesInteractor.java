/*
 * Turns saved searches into display rows by looking each one up in AppCache and passes the
 * resulting list to the presenter. Searches whose type category is "rss" are resolved as RSS
 * feeds, and all others as saved searches. Each match becomes a TextSectionElement built from its
 * type, id and name.
 */
package app.searches.edit;

import android.util.Log;

import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;

public class EditSearchesInteractor extends WeakPresenterHolder<EditSearchesPresenterOutput> implements EditSearchesInteractorInput {

    @Override
    public void resolveSearches(List<WhatsNewSearch> searches) {

        List<SectionElement> sections = new ArrayList<>();

        // Input order is kept; an id missing from the cache is logged and skipped, so the output
        // can be shorter than the input, and an empty input yields an empty list.
        for (WhatsNewSearch whatsNewSearch : searches) {
            if ("rss".equals(whatsNewSearch.getSearchType().category)) {
                RssFeed rssFeed = AppCache.getRssFeedById(whatsNewSearch.getSearchId());
                if (rssFeed != null) {
                    sections.add(new TextSectionElement(rssFeed.getType(), rssFeed.getId(), rssFeed.getName()));
                } else {
                    Log.e("EditSearchesInteractor", "RSS not found");
                }
            } else {
                Search search = AppCache.getSearchById(whatsNewSearch.getSearchId());
                if (search != null) {
                    sections.add(new TextSectionElement(search.getType(), search.getId(), search.getName()));
                } else {
                    Log.e("EditSearchesInteractor", "Search not found");
                }
            }
        }

        // If no presenter is available, the resolved list is dropped.
        if (getPresenter() != null) {
            getPresenter().onSectionsResolved(sections);
        }
    }
}
