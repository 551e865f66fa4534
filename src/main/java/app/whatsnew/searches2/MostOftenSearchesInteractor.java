/*
 * Supplies the section list for the most-often-searches step and delivers it to the presenter
 * through onSectionsLoaded or onError. loadMostOftenSearches either submits a server request or
 * builds default sections from the cache. The request's callbacks read the stored request for the
 * result and the response code. resolveSearches turns stored search ids back into sections from
 * the cache. An empty server answer falls back to the defaults.
 */
package app.whatsnew.searches2;

import android.util.Log;

import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.TextSectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.whats_new.GetMostOftenSearchesRequest;
import com.obmebex.mobile.restful.response.whats_new.GetMostOftenSearchesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;
import comparators.SectionAndWhatsNewComparator;

public class MostOftenSearchesInteractor extends WeakPresenterHolder<MostOftenSearchesInteractorOutput>
        implements MostOftenSearchesInteractorInput, RestfulResponseConsumer {

    /**
     * Kept so the response callbacks can read its deserialized body and response code.
     */
    public GetMostOftenSearchesRequest request;

    @Override
    public void loadMostOftenSearches() {
        List<Search> searches = AppCache.allSearches;
        int searchCount = Collections.unmodifiableList(searches) != null ? Collections.unmodifiableList(searches).size() : 0;
        List<RssFeed> rssFeeds = AppCache.allRssFeeds;
        int numberOfSearches = searchCount
                + (Collections.unmodifiableList(rssFeeds) != null ? Collections.unmodifiableList(rssFeeds).size() : 0);

        // A server request is made only when cached searches and RSS feeds total more than one;
        // with 0 or 1 the defaults are built locally. Example: one search and no feeds gives 1, so
        // defaults are used. One search and one feed gives 2, so a request is sent.
        if (numberOfSearches > 1) {
            request = new GetMostOftenSearchesRequest(
                    this,
                    ConstantsHelper.DOMAIN_MOBILE_BFF,
                    "mobile-bff/analyticsService/v1");
            request.submit();

        } else if (getPresenter() != null) {
            getPresenter().onSectionsLoaded(defaultSections());
        }
    }

    @Override
    public void resolveSearches(List<WhatsNewSearch> searches) {
        List<SectionElement> sectionElements = new ArrayList<>();

        for (WhatsNewSearch whatsNewSearch : searches) {
            // Ids in the rss category are looked up among cached feeds, all others among cached
            // searches; ids not found are logged and left out.
            if ("rss".equals(whatsNewSearch.getSearchType().category)) {
                RssFeed rssFeed = AppCache.getRssFeedById(whatsNewSearch.getSearchId());

                if (rssFeed != null) {
                    sectionElements.add(new TextSectionElement(rssFeed.getType(), rssFeed.getId(), rssFeed.getName()));
                } else {
                    Log.e("MostOftenInteractor", "RSS not found");
                }

            } else {
                Search search = AppCache.getSearchById(whatsNewSearch.getSearchId());

                if (search != null) {
                    sectionElements.add(new TextSectionElement(search.getType(), search.getId(), search.getName()));
                } else {
                    Log.e("MostOftenInteractor", "Search not found");
                }
            }
        }

        // Sorted with the same comparator as the defaults.
        Collections.sort(sectionElements, new SectionAndWhatsNewComparator(0));

        if (getPresenter() != null) {
            getPresenter().onSectionsLoaded(sectionElements);
        }
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void onRequestFailure(String requestName, Object response) {
        if (getPresenter() != null) {
            // The response code comes from the stored request, not from the callback arguments.
            getPresenter().onError(response, request.getResponseCode());
        }
    }

    @Override
    public void onRequestSuccess(String requestName, Object response) {
        // Acts only on the request named Get Most Often Searches, compared without case. It reads
        // the body from the stored request rather than the response argument. A null or empty list
        // is replaced by the defaults.
        if (getPresenter() != null && requestName.equalsIgnoreCase("Get Most Often Searches")) {
            List<SectionElement> mostOftenSearches = ((GetMostOftenSearchesResponse) request.getDeserializedResponse()).getSearches();
            if (mostOftenSearches == null || mostOftenSearches.size() == 0) {
                mostOftenSearches = defaultSections();
            }

            getPresenter().onSectionsLoaded(mostOftenSearches);
        }
    }

    /**
     * Builds up to five default sections from news, social, broadcast and RSS searches, in that order, then sorts them.
     */
    public final ArrayList<SectionElement> defaultSections() {
        // Each source adds only while fewer than five sections exist, and toSectionElements counts
        // on from the current size, so the total stays at most five. Example: 3 news, 4 social and
        // 2 feeds give 3 news, then 2 social (counter 3 to 5), and no broadcast or RSS.
        int maxWidgetSections = 5;
        ArrayList<SectionElement> sectionList = new ArrayList<>();

        sectionList.addAll(toSectionElements(AppCache.getNewsSearches(), sectionList.size()));

        if (sectionList.size() < maxWidgetSections)
            sectionList.addAll(toSectionElements(AppCache.getSocialSearches(), sectionList.size()));

        if (sectionList.size() < maxWidgetSections)
            sectionList.addAll(toSectionElements(AppCache.getBroadcastSearches(), sectionList.size()));


        if (sectionList.size() < maxWidgetSections) {
            // now add rss searches
            List<RssFeed> rssFeeds = AppCache.getSubscribedRssFeeds();

            int size = sectionList.size();
            List<TextSectionElement> list = new ArrayList<>();

            // size continues the running count, so only 5 minus the current size feeds are taken.
            if ((rssFeeds != null ? rssFeeds.size() : 0) > 0) {
                for (RssFeed feed : rssFeeds) {
                    if (size < maxWidgetSections) {
                        list.add(new TextSectionElement(feed.getType(), feed.getId(), feed.getName()));
                        size++;

                    } else {
                        break;
                    }
                }
            }

            sectionList.addAll(list);
        }


        // Now sort!
        Collections.sort(sectionList, new SectionAndWhatsNewComparator(0));


        return sectionList;
    }

    //Converts the given list to sections
    public List<SectionElement> toSectionElements(List<Search> list, int size) {
        // size is how many sections already exist, and counting starts there. At most 5 minus size
        // elements are returned, none when size is 5 or more, and a null or empty list gives an
        // empty result.
        List<SectionElement> sectionElements = new ArrayList<>();

        if ((list != null ? list.size() : 0) > 0) {
            int maxSearches = 5;
            int counter = size;

            for (Search search : list) {
                if (counter < maxSearches) {
                    sectionElements.add(new TextSectionElement(search.getType(), search.getId(), search.getName()));
                    counter++;
                } else {
                    break;
                }
            }
        }

        return sectionElements;
    }
}
