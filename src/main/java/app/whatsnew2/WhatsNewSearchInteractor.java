/*
 * Turns selected searches into text sections by looking each one up in AppCache. Entries whose
 * type category is rss are resolved as RSS feeds, and the rest as searches. Lookups that return
 * null are logged and skipped, so the output can be shorter than the input. The resulting list,
 * possibly empty, goes to the presenter whenever getPresenter returns one.
 */
package app.whatsnew2;

import android.util.Log;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;

import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewSearchInteractor  extends WeakPresenterHolder<WhatsNewPresenterOutput> implements WhatsNewInteractorInput {

    @Override
    public void buildSections(List<WhatsNewSearch> selectedSearches) {

        ArrayList<SectionElement> whatsNewSections = new ArrayList<>();

        // An empty input skips the loop but still sends an empty list, which clears the sections
        // shown.
        if (selectedSearches.size() > 0) {

            for (WhatsNewSearch search : selectedSearches) {

                // The category is compared exactly, so only the lowercase string rss takes the
                // feed lookup.
                if (search.getSearchType().category.equals("rss")) {

                    RssFeed rss = AppCache.getRssFeedById(search.getSearchId());

                    if (rss != null) {
                        TextSectionElement section = new TextSectionElement(rss.getType(), rss.getId(), rss.getName());
                        whatsNewSections.add(section);
                    } else {
                        Log.e("Whats_new_error", "Rss not found");
                    }
                } else {
                    Search s = AppCache.getSearchById(search.getSearchId());

                    if (s != null) {
                        TextSectionElement section = new TextSectionElement(s.getType(), s.getId(), s.getName());
                        whatsNewSections.add(section);
                    } else {
                        Log.e("Whats_new_error", "Search not found");
                    }
                }
            }
        }


        if (getPresenter() != null) {
            getPresenter().presentSections(whatsNewSections);
        }

    }
}
