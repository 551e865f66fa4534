/*
 * Drives the explore filter screen between its view and its interactor. onSearchLoaded builds
 * filterState either from a saved search with its pills and languages or from the stored current
 * query, filling gaps with defaults from the source cache. It then renders that state and hands
 * the selections back to the interactor to save. saveFilterState copies the chosen news, social
 * and broadcast selections into filterState and asks for a fresh document count, with progress
 * shown until showDocCount hides it. Interactor callbacks reach the view only while one is
 * attached.
 */
package app.explore.filters;

import android.util.ArrayMap;

import app.categories.AppCache;
import app.document.MvpPresenter;
import app.explore.ExploreQuery;
import app.explore.MediaTypeFilter;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchPill;
import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.explore.entity.ExploreSource;

import explore.ExploreSourceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExploreFiltersPresenter extends MvpPresenter<ExploreFiltersView, Object, ExploreFiltersInteractorContract> implements ExploreFiltersPresenterContract {

	/**
	 * Set to true in onSearchLoaded's saved-search branch and false at its end; adjustLoadingCount
	 * skips its save while it is true.
	 */
	public boolean restoring;
	public long docCount;
	/** Created time of the saved search being edited; 0 for the explore tab's current query. */
	public long createdTime;
	/**
	 * Maps source id to custom flag, built from the cached news sources; null when there is no
	 * cache.
	 */
	public ArrayMap<Integer, Boolean> customSourceIds;
	/**
	 * Media types of the cache's default filter, used when the stored query has no social source.
	 */
	public CommaList defaultSocialTypes;
	public CommaList socialTypes;
	public BroadcastSelection socialTypeFilter;
	/**
	 * The query being edited: built fresh for a saved search, or the settings store's own query
	 * for the current view.
	 */
	public ExploreQuery filterState;

	/**
	 * True when the cache has a broadcast source list; it controls the custom option and the
	 * broadcast checkboxes.
	 */
	public boolean hasCustomSources;
	public StateHolder sourceSelection;
	public List<ExploreSearchPill> selectedSources;
	public ExploreSearch savedSearch;

	public int pendingCount;

	/** Number of pending loads, adjusted by adjustLoadingCount */
	public int loadingCount;

	// Update the loading indicator
	public final void updateLoadingIndicator() {
		ExploreFiltersView view = getView();
		if (view != null) {
			// Example: with custom sources and loadingCount 0 the view shows loading. Without
			// custom sources the result depends only on pendingCount being 0.
			view.setLoading((hasCustomSources && loadingCount == 0) ||  pendingCount == 0);
		}
	}

	// Increment/decrement the count of outstanding requests
	public final void adjustLoadingCount(boolean first) {
		if (first) ++loadingCount; else --loadingCount;
		updateLoadingIndicator();
		// When a saved search is being edited outside a restore, each change re-applies the
		// broadcast selection and refetches the count.
		if (savedSearch != null &&  !restoring) {
			saveFilterState(false, false, true);
		}
	}

	//--- called by interactor
	@Override
	public void showSocialIcons(Map<String, String> iconMap) {
		final ExploreFiltersView view = getView();
		if (view != null) {
			view.showSocialIcons(iconMap);
		}
	}

	//--- called by view
	@Override
	public void detachView() {
		ExploreFiltersInteractorContract interactor = getInteractorInput();
		if (interactor != null) {
			// The request is cancelled before detaching so that no count arrives for a view that
			// has gone.
			interactor.cancelDocCountRequest();
		}
		super.detachView();
	}

	@Override
	public void showError(Object response) {
		final ExploreFiltersView view = this.getView();
		if (view != null) {
			view.showError(response);
		}
	}

	@Override
	public void showSavedCount() {
		final ExploreFiltersView view = this.getView();
		if (view != null) {
			// Passes the search's created time, not a count.
			view.showSavedCount(createdTime);
		}
	}

	@Override
	public void showDocCount(final long docCount) {
		final ExploreFiltersView view = getView();
		if (view != null) {
			// Hides the progress that saveFilterState turned on.
			view.setProgressVisible(false);
			view.showDocCount(docCount);
		}
	}

	// render the selected values
	@Override
	public void onSearchLoaded(ExploreSearch savedSearch, List<ExploreSearchPill> selectedSources, List<ExploreSearchLanguage> languages) {
		this.savedSearch = savedSearch;
		this.selectedSources = selectedSources;
		ExploreSourceCache filterCache = AppCache.listPool;
		List listIdAndNameList = null;
		MediaTypeFilter socialBroadcastSelection = null;
		if (filterCache != null) {
			listIdAndNameList = filterCache.getNewsSources();
			customSourceIds = ExploreNewsSource.getIdToCustomMap(listIdAndNameList);
			socialBroadcastSelection = ExploreSourceCache.defaultMediaTypeFilter((List) filterCache.socialSources);
			hasCustomSources = filterCache.broadcastSources != null;
		} else {
			customSourceIds = null;
			hasCustomSources = false;
		}
		ExploreFiltersView view = getView();

		// Without a default filter, defaultSocialTypes keeps its previous value.
		if (socialBroadcastSelection != null) {
			defaultSocialTypes = new CommaList(socialBroadcastSelection.mediaTypes);
			if (view != null) {
				view.setCustomVisible(hasCustomSources);
			}
		}

		final ExploreFiltersInteractorContract interactor = getInteractorInput();
		if (savedSearch != null) { // saved search
			// Built from scratch so nothing from an earlier search carries over; the languages and
			// pills are applied before savedSearch.applyTo.
			filterState = new ExploreQuery();
			filterState.infoType = new ExploreInfoType(savedSearch.type);
			filterState.setLanguageFilters(languages);
			filterState.applySearchPills(selectedSources);
			savedSearch.applyTo(filterState);
			sourceSelection = savedSearch.sourceSelection;
			socialTypes = savedSearch.extraMediaTypes;
			socialTypeFilter = savedSearch.broadcast;
			// Requests a count for the restored state before restoring is set.
			saveFilterState(true, true, true);
			restoring = true;
			if (view != null) {
				view.setProgressVisible(true);
				view.showSourceType(sourceSelection);
				if (listIdAndNameList != null) {
					view.showNewsSources(listIdAndNameList, customSourceIds);
				}
			}
		}
		else { // current view
			boolean socialNull = true;
			boolean broadcastNull = true;
			if (interactor != null) {
				filterState = interactor.currentFilterState();

				if (filterState != null) {
					socialNull = filterState.socialSource == null;
					broadcastNull = filterState.broadcastSource == null;
				}
				else { // we were null - init the query
				    // With no stored query, one is created and read back. socialNull and
				    // broadcastNull then stay true, so defaults fill the social, broadcast and
				    // news parts below.
				    interactor.initFilterState();
					filterState = interactor.currentFilterState();
				}
			}

			sourceSelection = new StateHolder();
			if (listIdAndNameList != null) {
				ExploreSource defaultSource;
				if (socialNull || broadcastNull) { // use the stored news source only if social and broadcast sources are set, else the default source
					defaultSource = ExploreSourceCache.defaultNewsSource(listIdAndNameList);
				} else {
					defaultSource = filterState.newsSource;
				}
				if (defaultSource != null) {
					// count carries the source id and enabled carries its custom flag.
					sourceSelection.count = defaultSource.getId();
					sourceSelection.enabled = defaultSource.isCustom();
				}
				if (view != null) {
					view.showSourceType(sourceSelection);
					view.showNewsSources(listIdAndNameList, customSourceIds);
				}
			}
			if (socialNull) {
				// This may be null when the cache gave no default filter.
				socialTypes = defaultSocialTypes;
			}
			else {
				socialTypes = new CommaList(filterState.socialSource.mediaTypes);
			}
			if (broadcastNull) {
				// The default checks both radio and TV. Without custom sources, socialTypeFilter
				// keeps its previous value.
				if (hasCustomSources) {
					socialTypeFilter = new BroadcastSelection();
					socialTypeFilter.radio = true;
					socialTypeFilter.tv = true;
				}
			}
			else {
				if (filterState.broadcastSource != null) {
					socialTypeFilter = new BroadcastSelection(filterState.broadcastSource.getTypes());
				}
			}

			// The defaults are written into filterState itself, which for the current view is the
			// stored query.
			if (filterCache != null) {
				if (socialNull) {
					filterState.socialSource = socialBroadcastSelection;
				}
				if (broadcastNull) {
					filterState.broadcastSource = ExploreSourceCache.defaultBroadcastSource((List) filterCache.broadcastSources);
				}
				listIdAndNameList = filterCache.getNewsSources();
				if(listIdAndNameList!=null && (socialNull || broadcastNull)) {
					ExploreNewsSource defaultSource = ExploreSourceCache.defaultNewsSource(listIdAndNameList);
					filterState.newsSource = defaultSource;
				}
			}
		}

		if (view != null) {
			view.setInfoType(filterState.infoType);
			view.setFilterActive(savedSearch != null);
			if (hasCustomSources) {
				view.setSocialAllChecked(socialTypeFilter.radio);
				view.setSocialBroadcastChecked(socialTypeFilter.tv);
			}
			List socialSources = filterCache != null ? (List) filterCache.socialSources : null;
			if (socialSources != null) {
				ArrayList<ExploreSocialBroadcastSource> listOfSocialSelection = new ArrayList<>();
				for (Object mediaT : socialSources) {
					ExploreSocialBroadcastSource socialBroadcastSource = (ExploreSocialBroadcastSource) mediaT;
					// Only sources with exactly one non-empty type are listed. For example, a
					// source with two types, or with a single empty string, is left out.
					boolean shouldShow = socialBroadcastSource.getTypes() != null && !socialBroadcastSource.getTypes().isEmpty() &&
							socialBroadcastSource.getTypes().size() <= 1;
					if (shouldShow) {
						String type = (String) socialBroadcastSource.getTypes().get(0);
						if (type == null || type.isEmpty()) {
							shouldShow = false;
						}
					}

					if (shouldShow) {
						listOfSocialSelection.add(socialBroadcastSource);
					}
				}
				view.showSocialSources(listOfSocialSelection);
			}
			if (socialTypes != null) {
				String[] values = socialTypes.getParts();
				if (values != null) {
					for (String value : values) {
						// This only checks boxes; types that are not listed are not unchecked
						// here.
						view.setTypeChecked(true, value);
					}
				}
			}
			if (interactor != null) {
				// Persists what was just rendered; this happens only while a view is attached.
				interactor.saveFilters(sourceSelection, socialTypes, socialTypeFilter);
				interactor.saveSelectedTypes(filterState.getLanguages());
			}
			final ExploreQuery queryState = filterState;
			ExploreFiltersView langView = getView();
			if (langView != null) {
				ArrayList<String> items = new ArrayList<>();
				items.addAll(queryState.getLanguages());
				langView.showSelectedKeywords(items);
			}
		}
		// Cleared on every path, including when no view is attached.
		restoring = false;
	}

	// invoked by view clicks on source or social buttoms
	public final void saveFilterState(final boolean updateSource, final boolean updateSocial, final boolean updateBroadcast) {
		final ExploreFiltersInteractorContract interactor = getInteractorInput();
		if (interactor != null) {
			if (updateSource)
				filterState.setNewsSource(sourceSelection);
			if (updateSocial)
				filterState.setSocialSource(socialTypes);
			if (updateBroadcast)
				filterState.setBroadcastSource(socialTypeFilter);
			interactor.fetchDocCounts(filterState);
		}
		final ExploreFiltersView view = getView();
		if (view != null) {
			view.setProgressVisible(true);
		}
	}
}
