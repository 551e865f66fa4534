/*
 * Records a recent explore search as its type, its terms and a creation time that stays null until
 * setCreateTime runs. DescendingDateComparator orders searches newest first by that time.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.common.ExploreInfoType;

import java.util.Comparator;
import java.util.List;

public class RecentSearch {
    private ExploreInfoType type;
    private List<String> searchTerms;
    private Long createTime;

    public RecentSearch(ExploreInfoType it, List<String> searchTerms) {
        this.type = it;
        this.searchTerms = searchTerms;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<String> getSearchTerms() {
        return searchTerms;
    }

    public ExploreInfoType getType() {
        return type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(ExploreInfoType type) {
        this.type = type;
    }

     /**
     * Sorts searches in descending order by date created
     */
     public static class DescendingDateComparator implements Comparator<RecentSearch> {
        @Override
        public int compare(RecentSearch lhs, RecentSearch rhs) {
            // The arguments are swapped to reverse the natural order, so a search at time 200
            // sorts before one at 100. Every compared search needs a creation time, because a null
            // time cannot be compared.
            return rhs.getCreateTime().compareTo(lhs.getCreateTime());
        }
    }
}
