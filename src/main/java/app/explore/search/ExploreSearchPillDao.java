/*
 * Declares the delete, insert and read calls on pill rows, including a single-row lookup by phrase
 * and searchCreatedTime together.
 */
package app.explore.search;

import java.util.List;

public interface ExploreSearchPillDao {
    void delete(ExploreSearchPill... pills);

    List<ExploreSearchPill> getAll();

    ExploreSearchPill getByPhraseAndSearchCreatedTime(String phrase, long searchCreatedTime);

    List<ExploreSearchPill> getBySearchCreatedTime(long searchCreatedTime);

    void insert(ExploreSearchPill... pills);
}
