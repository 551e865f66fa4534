/*
 * Builds the rows for the search chooser from cached news, social and broadcast searches and
 * subscribed RSS feeds, in that order. It marks those matching the saved searches as checked and
 * hands both lists to the presenter. Each non-empty group becomes one header SectionElement,
 * taking the first item's type, followed by one CheckboxSectionElement per item.
 */
package app.whatsnew.searches;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;

import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

public class ChooseSearchesInteractor extends WeakPresenterHolder<ChooseSearchesPresenterInput> implements ChooseSearchesInteractorInput
{


    public List<SectionElement> buildSections(List<Search> searches)
    {
        List<SectionElement> sections = new ArrayList<>();

        // A null or empty list yields no rows at all, not even a header; for example, 2 news
        // searches give 3 rows: a header and 2 checkboxes.
        int searchesSize = searches != null ? searches.size() : 0;
        if (searchesSize > 0)
        {
            sections.add(new SectionElement(searches.get(0).getType(), null));

            for (Search search : searches)
            {
                sections.add(new CheckboxSectionElement(search.getType(), search.getId(), search.getName()));
            }
        }
        return sections;
    }


    @Override
    public void loadSections(List<WhatsNewSearch> existingWhatsNewSearches)
    {
        List<SectionElement> elements = new ArrayList<>();
        List<SectionElement> selectedElements = new ArrayList<>();

        elements.addAll(buildSections(AppCache.getNewsSearches()));
        elements.addAll(buildSections(AppCache.getSocialSearches()));
        elements.addAll(buildSections(AppCache.getBroadcastSearches()));

        List<RssFeed> feeds = AppCache.getSubscribedRssFeeds();
        List<SectionElement> rssElements = new ArrayList<>();

        int feedsSize = feeds != null ? feeds.size() : 0;
        if (feedsSize > 0)
        {
            rssElements.add(new SectionElement(feeds.get(0).getType(), null));

            for (RssFeed rssFeed : feeds)
            {
                rssElements.add(new CheckboxSectionElement(rssFeed.getType(), rssFeed.getId(), rssFeed.getName()));
            }
        }

        elements.addAll(rssElements);

        // Each saved search is matched by search id against every checkbox row; a row matched more
        // than once, through repeated saved ids, is added to selectedElements once per match.
        if (elements.size() > 0 && existingWhatsNewSearches != null && existingWhatsNewSearches.size() > 0)
        {
            for (WhatsNewSearch whatsNewSearch : existingWhatsNewSearches)
            {
                for (SectionElement element : elements)
                {
                    if (element instanceof CheckboxSectionElement)
                    {
                        if (element.getSearchId().equals(whatsNewSearch.getSearchId()))
                        {
                            ((CheckboxSectionElement) element).setIsChecked(true);
                            selectedElements.add(element);
                        }
                    }
                }
            }
        }

        // Without an attached presenter, the built lists are dropped.
        if (getPresenter() != null)
        {
            getPresenter().presentSections(elements, selectedElements);
        }
    }

}
