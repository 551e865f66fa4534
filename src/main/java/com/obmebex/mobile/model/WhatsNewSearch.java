/*
 * Identifies a followed search by an encoded id and a category string, and records whether it is
 * personally hidden. set() fills all three at once, and the id always goes through IdEncoder. The
 * copy constructor copies the already-encoded id directly.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.common.WhatsNewInfoType;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import encoding.IdEncoder;

public class WhatsNewSearch extends PersonalizedItem
{
    public WhatsNewSearch()
    {
        super();
    }

    /**
     * Holds the value returned by IdEncoder.encode, not the name passed in.
     */
    @Expose
    @SerializedName("searchId")
    private String mSearchId;

    @Expose
    @SerializedName("searchType")
    private String mSearchType;

    /**
     * All data are hard-coded/generated for testing only.
     */
    public static ArrayList<WhatsNewSearch> createWNSearchList(int count)
    {
        ArrayList<WhatsNewSearch> searches = new ArrayList<WhatsNewSearch>();

        for (int i = 1; i <= count; i++)
        {
            WhatsNewSearch wns = new WhatsNewSearch();
            ArrayList<String> searchTypes = new ArrayList<>();

            searchTypes.add("news");
            searchTypes.add("social");
            searchTypes.add("rss");
            searchTypes.add("broadcast");

            // The exclusive upper bound makes the index range 0 to 3, covering all four types.
            int searchTypeIndex = ThreadLocalRandom.current().nextInt(0, 3 + 1);
            wns.set("Search " + i, new InfoType(searchTypes.get(searchTypeIndex)), false);

            searches.add(wns);
        }
        return searches;
    }

    public String getSearchId()
    {
        return mSearchId;
    }

    /**
     * A new WhatsNewInfoType is built from the stored string on each call.
     */
    public WhatsNewInfoType getSearchType()
    {
        return new WhatsNewInfoType(this.mSearchType);
    }

    public void set(String name, InfoType type, boolean personalizedHidden)
    {
        setSearchId(name);
        // Reads type.category directly, so a null type throws NullPointerException.
        this.mSearchType = type.category;
        this.mPersonalizedHidden = personalizedHidden;
    }

    public void setSearchId(String mSearchId)
    {
        this.mSearchId = IdEncoder.encode(mSearchId);
    }

    public WhatsNewSearch(WhatsNewSearch wns)
    {
        // The id is copied without re-encoding. Passing it through setSearchId would encode it a
        // second time.
        this.mSearchId = wns.getSearchId();
        this.mSearchType = wns.getSearchType().category;
        this.mPersonalizedHidden = wns.mPersonalizedHidden;
    }

}
