package app.explore.filters;

import com.obmebex.mobile.explore.entity.Language;

import java.util.List;

import app.explore.ExploreQuery;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchPill;
import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

/**
 * Work the filters presenter hands off. Methods taking searchCreatedTime act on the stored search
 * with that creation time. Results come back through ExploreFiltersPresenterContract.
 */
public interface ExploreFiltersInteractorContract {

    void loadSocialIcons();

    void fetchDocCounts(final ExploreQuery query);

    void replaceSourceSelection(final List<String> selectedSources, final long searchCreatedTime);

    void removeSelection(final long searchCreatedTime, final long sourceId);

    ExploreQuery currentFilterState();

    /**
     * Appends the known languages to the given list.
     */
    void addLanguages(List<Language> languages);

    void checkFilterChanged(final ExploreSearch savedSearch, final List<ExploreSearchPill> sources);

    void cancelDocCountRequest();

    /**
     * Drops work in flight, so a new load starts from empty state.
     */
    void clear();

    /**
     * Moves the saved search to a new created time; its pills and languages follow it.
     */
    void replaceCreatedTime(long oldCreatedTime, long newCreatedTime);

    void saveFilters(StateHolder sourceSelection, CommaList socialTypes, BroadcastSelection socialTypeFilter);

    void loadSearch(final long searchCreatedTime);

    void clearSourcesFor(final long searchCreatedTime);

    void initFilterState();

    void saveSelectedTypes(List<String> selectedTypes);
}
