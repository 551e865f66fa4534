/*
 * Data access contract for ExploreSearch rows: bulk insert, delete and update by entity, re-keying
 * by createTime, and lookups by company or by createTime.
 */
package app.explore.search;

import java.util.List;

/**
 * Saved explore searches, keyed by createTime.
 */
public interface ExploreSearchDao {
    void insert(ExploreSearch... searches);

    void delete(ExploreSearch... searches);

    int update(ExploreSearch... searches);

    /**
     * Moves a search to a new key; its pills and languages follow through ON UPDATE CASCADE.
     */
    int updateCreateTime(long oldCreateTime, long newCreateTime);

    /**
     * Newest first.
     */
    List<ExploreSearch> getByCompanyId(String companyId);

    /**
     * Returns null when no search has this createTime.
     */
    ExploreSearch getByCreateTime(long createTime);
}
