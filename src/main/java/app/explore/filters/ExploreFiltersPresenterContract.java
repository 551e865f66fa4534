/*
 * Callbacks the interactor uses to return results to the presenter: the social icon map, request
 * errors, document counts, save confirmation, and a loaded saved search with its pills and
 * languages.
 */
package app.explore.filters;

import java.util.List;
import java.util.Map;

import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchPill;

public interface ExploreFiltersPresenterContract {

    void showSocialIcons(Map<String, String> iconsMap);

    void showError(final Object response);

    void showSavedCount();

    void showDocCount(final long docCount);

    void onSearchLoaded(final ExploreSearch savedSearch, final List<ExploreSearchPill> selectedSources, List<ExploreSearchLanguage> languages);
}
