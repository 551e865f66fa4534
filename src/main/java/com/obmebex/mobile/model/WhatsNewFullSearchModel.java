/*
 * Pairs a search with its list of new documents and a display name. getSearchName fills a blank
 * name lazily by matching the search id against the cached search list for the search's category,
 * then keeps the match. createWNSFullSearchList builds sample entries with random categories for
 * testing.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.common.InfoType;

import app.sorting.NamedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import app.categories.AppCache;

public class WhatsNewFullSearchModel extends WhatsNewSearch
{
    /**
     * Null when the "documents" key is absent; getDocuments and getNumNewDocsThisSearch treat null
     * as empty.
     */
    @Expose
    @SerializedName("documents")
    private List<WhatsNewDocument> mDocuments = null;

    /**
     * An empty name makes getSearchName try the cache lookup.
     */
    private String mSearchName = "";

    /**
     * All data are hard-coded/generated for testing only.
     */
    public static ArrayList<WhatsNewFullSearchModel> createWNSFullSearchList(int count)
    {
        ArrayList<WhatsNewFullSearchModel> searches = new ArrayList<WhatsNewFullSearchModel>();

        int maxnumDocuments = 4;

        for (int i = 1; i <= count; i++)
        {
            WhatsNewFullSearchModel fullSearchData = new WhatsNewFullSearchModel();

            ArrayList<String> searchTypes = new ArrayList<>();

            searchTypes.add("news");
            searchTypes.add("social");
            searchTypes.add("rss");
            searchTypes.add("broadcast");

            // nextInt's upper bound is exclusive, so the index is 0 to 3 and can pick any of the
            // four types.
            int searchTypeIndex = ThreadLocalRandom.current().nextInt(0, 3 + 1);

            fullSearchData.set("Search " + i, new InfoType(searchTypes.get(searchTypeIndex)), false);
            // An explicit name is set, so getSearchName skips the cache lookup for these entries.
            fullSearchData.setSearchName("Randomly generated data " + i);

            ThreadLocalRandom.current().nextInt(0, maxnumDocuments);

            searches.add(fullSearchData);
        }
        return searches;

    }

    public List<WhatsNewDocument> getDocuments()
    {
        if (mDocuments == null)
        {
            // A fresh list is returned on each call while mDocuments is null, so adding to it does
            // not store anything on this model.
            return new ArrayList<WhatsNewDocument>();
        }
        return mDocuments;
    }

    public int getNumNewDocsThisSearch()
    {
        return (mDocuments == null) ? 0 : mDocuments.size();
    }

    public String getSearchName()
    {
        // The lookup repeats on every call until a match is found. After that the found name is
        // kept and later calls return it directly.
        if (mSearchName == null || mSearchName.isEmpty())
        {
            String id = this.getSearchId();
            InfoType searchType = this.getSearchType();
            NamedItem search = null;
            // Look the search up in the cached list matching its type
            if (id != null && searchType != null)
            {
                // The category match is case-sensitive, while the id match below ignores case. An
                // unknown category leaves search null, so the name stays blank.
                switch (searchType.category)
                {
                    case "broadcast":
                        // Each cached list is locked while it is scanned, so the scan does not
                        // overlap with other code that locks the same list.
                        synchronized (AppCache.broadcastSearches)
                        {
                            for (Search item : AppCache.broadcastSearches)
                            {
                                if (id.equalsIgnoreCase(item.getId()))
                                {
                                    search = item;
                                    break;
                                }
                            }
                        }
                        break;
                    case "social":
                        synchronized (AppCache.socialSearches)
                        {
                            for (Search item : AppCache.socialSearches)
                            {
                                if (id.equalsIgnoreCase(item.getId()))
                                {
                                    search = item;
                                    break;
                                }
                            }
                        }
                        break;
                    case "rss":
                        synchronized (AppCache.subscribedRssFeeds)
                        {
                            // RSS feeds are matched from the subscribed feed list instead of a
                            // search list. Both item kinds are held through the NamedItem
                            // reference.
                            for (RssFeed item : AppCache.subscribedRssFeeds)
                            {
                                if (id.equalsIgnoreCase(item.getId()))
                                {
                                    search = item;
                                    break;
                                }
                            }
                        }
                        break;
                    case "news":
                        synchronized (AppCache.newsSearches)
                        {
                            for (Search item : AppCache.newsSearches)
                            {
                                if (id.equalsIgnoreCase(item.getId()))
                                {
                                    search = item;
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (search != null)
            {
                this.mSearchName = search.getName();
            }
        }
        // A search whose getName returned null still yields "" here.
        return (mSearchName == null) ? "" : mSearchName;
    }

    public void setDocuments(List<WhatsNewDocument> mDocuments)
    {
        this.mDocuments = mDocuments;
    }

    public void setSearchName(String mSearchName)
    {
        this.mSearchName = mSearchName;
    }
}
