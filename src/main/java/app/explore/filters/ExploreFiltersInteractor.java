/*
 * Backs the explore filter screen with data work: it reads cached sources and languages, keeps the
 * shared explore query in the settings store, sends document count requests, and writes
 * saved-search rows through three DAOs. Every database method first calls initDatabase, which
 * fetches the DAOs and executors once. The queries then run on the application's executor or
 * thread pool rather than on the caller's thread. Results reach the presenter through
 * getPresenter(), and each callback is skipped when no presenter is attached. One document count
 * request is held at a time, and a new fetch or a cancel drops the previous one.
 */
package app.explore.filters;

import android.os.AsyncTask;
import android.util.Log;

import app.document.WeakPresenterHolder;
import app.explore.ExploreQuery;
import app.explore.MediaTypeFilter;
import app.explore.search.ExploreSearch;
import app.explore.search.ExploreSearchDao;
import app.explore.search.ExploreSearchLanguage;
import app.explore.search.ExploreSearchLanguageDao;
import app.explore.search.ExploreSearchPill;
import app.explore.search.ExploreSearchPillDao;
import app.explore.search.PillLoadTask;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.analytics2.AnalyticsTracker;
import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.database.explore.ExploreSearchDatabase;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.explore.entity.ExploreSource;
import com.obmebex.mobile.explore.entity.Language;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.explore.DocCountRequest;
import com.obmebex.mobile.restful.response.explore.DocCountResponse;
import com.segment.analytics.Properties;

import settings.SettingsStore;
import explore.ExploreSourceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ExploreFiltersInteractor extends WeakPresenterHolder<ExploreFiltersPresenterContract> implements ExploreFiltersInteractorContract {

	/**
	 * Pool that loadSearch runs its reads on; initDatabase sets it, so it is null before the first
	 * call.
	 */
	public ThreadPoolExecutor threadPool;
	/**
	 * Executor for the write tasks and checkFilterChanged. initDatabase takes the application's
	 * shared executor and creates a single-thread one if none exists yet.
	 */
	public ExecutorService executorService;

	public ExploreSearchDao searchFilterDao;
	public ExploreSearchPillDao sourceDao;
	/**
	 * DAO for the language rows tied to a saved search by its created time.
	 */
	public ExploreSearchLanguageDao docCountDao;
	/**
	 * Request in flight, or null when there is none. The success and failure callbacks null it,
	 * and the success callback returns early when a cancel has already nulled it.
	 */
	public DocCountRequest docCountRequest;

	public ExploreFiltersInteractor() {
	}

	@Override
	public void loadSocialIcons() {
		// Maps each source's first type to its icon URL. The map stays empty when the cache or its
		// social list is null, and the presenter still receives it.
		HashMap<String, String> socialTypeIcons = new HashMap<>();
		ExploreSourceCache filterCache = AppCache.listPool;
		if (filterCache != null) {
			List socialSources = (List) filterCache.socialSources;
			if (socialSources != null) {
				for (Object mediaT : socialSources) {
					ExploreSocialBroadcastSource socialBroadcastSource = (ExploreSocialBroadcastSource) mediaT;
					// A source without any type has no key to file under, so it is logged and
					// skipped.
					if (socialBroadcastSource.getTypes() == null || socialBroadcastSource.getTypes().isEmpty()) {
						Log.e("MW", "getSocialIcons lacks type");
						continue;
					}
					String type = (String) socialBroadcastSource.getTypes().get(0);
					// A later source with the same first type replaces the earlier icon.
					socialTypeIcons.put(type, socialBroadcastSource.getIconUrl());
				}
			}
		}
		final ExploreFiltersPresenterContract presenter = getPresenter();
		if (presenter != null) {
			presenter.showSocialIcons(socialTypeIcons);
		}
	}

	/**
	 * Requests the document count for the given query.
	 */
	@Override
	public void fetchDocCounts(final ExploreQuery query) {
		// The previous request is cancelled and forgotten, so only the latest query's count
		// reaches the presenter.
		if (docCountRequest != null) {
			docCountRequest.cancelRequest();
			docCountRequest = null;
		}
		// Captured now because the callback runs later and needs this query's category.
		final ExploreInfoType infoType = query.infoType;
		try {
			docCountRequest = new DocCountRequest(new RestfulResponseConsumer() {
				@Override
				public void cancelRequest() {
				}

				@Override
				public void onRequestSuccess(String request, Object response) {
					//in case of cancellation
					if (docCountRequest == null) return;
					DocCountResponse countResponse = (DocCountResponse) docCountRequest.getDeserializedResponse();
					if (countResponse != null) {
						final ExploreFiltersPresenterContract presenter = getPresenter();
						if (presenter != null) {
							// use the volume of the matching document type, else the total volume
							long totalVolume = countResponse.getTotalVolume();
							String docType;
							// Example: for category "social", with counts news 10 and social 4 and
							// a total of 14, docType is "social" and 4 is shown. Any other
							// category keeps 14.
							switch (infoType.category) {
								case "broadcast":
									docType = "broadcast";
									break;
								case "social":
									docType = "social";
									break;
								case "news":
									docType = "news";
									break;
								default:
									docType = null;
									break;
							}
							if (docType != null) {
								for (ExploreDocCount count : countResponse.getDocCounts()) {
									// The first entry whose type matches wins; with no match the
									// total stays.
									if (count.getType().equals(docType)) {
										totalVolume = count.getVolume();
										break;
									}
								}
							}
							presenter.showDocCount(totalVolume);
						}
					}
					// Cleared after delivery so that a later cancel does not touch a finished
					// request.
					docCountRequest = null;
				}

				@Override
				public void onRequestFailure(String request, Object response) {
					// Cleared first so that the finished request is not cancelled later.
					docCountRequest = null;
					final ExploreFiltersPresenterContract presenter = getPresenter();
					if (presenter != null) {
						presenter.showError(response);
					}
				}
			}, query.toJsonString(true, false, false));
			ExploreFiltersInteractor.this.docCountRequest.submit();
		} catch (IllegalArgumentException argEx) {
			// If building or submitting throws IllegalArgumentException, the field is reset and
			// the presenter gets neither a count nor an error.
			docCountRequest = null;
		}
	}

	@Override
	public void replaceSourceSelection(final List<String> selectedSources, final long searchCreatedTime) {
		// The call does nothing for created times of 0 or below.
		if (searchCreatedTime > 0) {
			initDatabase();
			// Rows are built on the caller's thread; the final list is what the task inserts.
			final List<ExploreSearchLanguage> languageList = new ArrayList<>();
			for (String source : selectedSources) {
				languageList.add(new ExploreSearchLanguage(source, searchCreatedTime));
			}
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// The selection is replaced, not merged: old rows for this search are deleted
					// before the new ones are inserted, so an empty selection leaves no rows.
					List<ExploreSearchLanguage> docCounts = docCountDao.getBySearchCreatedTime(searchCreatedTime);
					if (docCounts != null && docCounts.size() != 0) {
						docCountDao.delete(docCounts.toArray(new ExploreSearchLanguage[docCounts.size()]));
					}
					docCountDao.insert(languageList.toArray(new ExploreSearchLanguage[languageList.size()]));
					ExploreFiltersPresenterContract presenter = getPresenter();
					if (presenter != null) {
						// Tells the presenter the write has finished; the presenter forwards its
						// createdTime to the view.
						presenter.showSavedCount();
					}
				}
			});
		}
	}

	@Override
	public void clearSourcesFor(final long searchCreatedTime) {
		initDatabase();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Same delete as replaceSourceSelection, with nothing inserted afterwards.
				List<ExploreSearchLanguage> docCounts = docCountDao.getBySearchCreatedTime(searchCreatedTime);
				if (docCounts != null && docCounts.size() != 0) {
					docCountDao.delete(docCounts.toArray(new ExploreSearchLanguage[docCounts.size()]));
				}
				final ExploreFiltersPresenterContract presenter = getPresenter();
				if (presenter != null) {
					presenter.showSavedCount();
				}
			}
		});
	}

	/**
	 * The body runs only while searchFilterDao is null, so all three DAOs and both executors are
	 * set on the first call and reused afterwards.
	 */
	public final void initDatabase() {
		if (searchFilterDao == null) {
			ExploreSearchDatabase database = AppApplication.instance.getExploreSearchDatabase();
			searchFilterDao = database.exploreSearchDao();
			sourceDao = database.exploreSearchPillDao();
			docCountDao = database.exploreSearchLanguageDao();
			threadPool = AppApplication.instance.getThreadPool();
			AppApplication instance = AppApplication.instance;
			// The executor lives on the application object, so every interactor shares it. It is
			// created here if nothing has set it.
			if (instance.executor == null) {
				instance.executor = Executors.newSingleThreadExecutor();
			}
			executorService = instance.executor;
		}
	}

	@Override
	public void removeSelection(final long searchCreatedTime, final long sourceId) {
		initDatabase();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Removes every pill of that search whose id equals sourceId, duplicates included.
				for (ExploreSearchPill pill : sourceDao.getBySearchCreatedTime(searchCreatedTime)) {
					if (pill.id == sourceId) {
						sourceDao.delete(pill);
					}
				}
			}
		});
	}

	@Override
	public ExploreQuery currentFilterState() {
		SettingsStore settings = AppCache.getSettingsStore();
		// May be null; initFilterState stores one when none exists.
		return ((ExploreQuery) settings.exploreQuery);
	}

	@Override
	public void addLanguages(List<Language> languageList) {
		// Appends to the caller's list in place; nothing is returned.
		languageList.addAll(AppCache.languages);
	}

	@Override
	public void checkFilterChanged(final ExploreSearch savedSearch, final List<ExploreSearchPill> sources) {
		initDatabase();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// The saved search is written first and then compared with the stored query.
				searchFilterDao.update(new ExploreSearch[]{savedSearch});
				boolean sourcesChanged = false;
				boolean languageChanged = false;
				ExploreQuery newFilterStateSnapshot = savedSearch.toQuery();
				ExploreQuery oldFilterStateSnapshot = currentFilterState();
				if (oldFilterStateSnapshot != null) {
					List<String> currentLanguageSnapshot = oldFilterStateSnapshot.getLanguages();
					ExploreSource currentNewsSnapshot = oldFilterStateSnapshot.newsSource;
					ExploreSocialBroadcastSource currentSocialSnapshot = oldFilterStateSnapshot.broadcastSource;
					MediaTypeFilter currentMediaTypeSnapshot = oldFilterStateSnapshot.socialSource;
					// Each flag becomes true when the old and new values match. Languages match
					// when the old list is empty and there is no new filter, or when the new
					// filter has the same size and contains every old language. Example: old [en,
					// fr] with new [fr, en] gives true; new [en] gives false.
					if ((currentLanguageSnapshot.size() == 0 && newFilterStateSnapshot.languageFilter == null) ||
							(newFilterStateSnapshot.languageFilter != null && newFilterStateSnapshot.languageFilter.getValue().containsAll(currentLanguageSnapshot) &&
									newFilterStateSnapshot.languageFilter.getValue().size() == currentLanguageSnapshot.size())) {
						languageChanged = true;
					}
					// Sources match only when the news source ids are equal and the broadcast
					// types and social media types are each non-null, with the new set the same
					// size as the old and containing all of it.
					if (newFilterStateSnapshot.newsSource != null && currentNewsSnapshot != null && currentNewsSnapshot.getId() == newFilterStateSnapshot.newsSource.getId()) {
						if (newFilterStateSnapshot.broadcastSource != null && currentSocialSnapshot != null &&
								newFilterStateSnapshot.broadcastSource.getTypes() != null && currentSocialSnapshot.getTypes() != null &&
								newFilterStateSnapshot.broadcastSource.getTypes().containsAll(currentSocialSnapshot.getTypes()) &&
								newFilterStateSnapshot.broadcastSource.getTypes().size() == currentSocialSnapshot.getTypes().size() &&
								newFilterStateSnapshot.socialSource != null && currentMediaTypeSnapshot != null &&
								newFilterStateSnapshot.socialSource.mediaTypes != null && currentMediaTypeSnapshot.mediaTypes != null &&
								newFilterStateSnapshot.socialSource.mediaTypes.containsAll(currentMediaTypeSnapshot.mediaTypes) &&
								newFilterStateSnapshot.socialSource.mediaTypes.size() == currentMediaTypeSnapshot.mediaTypes.size()) {
							sourcesChanged = true;
						}
					}
				}
				// The edit event is sent unless both languages and sources match. With no stored
				// query both flags stay false, so the event is sent.
				if (!sourcesChanged || !languageChanged) {
					final Properties properties = AnalyticsTracker.buildExploreSearchProperties(savedSearch, sources, "edit_ad-hoc_search");
					AnalyticsTracker.sendSearchEvent(true, properties);
				}
			}
		});
	}

	@Override
	public void clear() {
		// Only the doc count request is dropped; queued database tasks still run.
		cancelDocCountRequest();
	}

	@Override
	public void replaceCreatedTime(final long oldCreatedTime, final long newCreatedTime) {
		initDatabase();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Only the search row's created time is updated here.
				searchFilterDao.updateCreateTime(oldCreatedTime, newCreatedTime);
			}
		});
	}

	@Override
	public void cancelDocCountRequest() {
		if (docCountRequest != null) {
			docCountRequest.cancelRequest();
			docCountRequest = null;
		}
	}

	@Override
	public void saveFilters(StateHolder sourceSelection, CommaList socialTypes, BroadcastSelection socialTypeFilter) {
		SettingsStore settings = AppCache.getSettingsStore();
		ExploreQuery query = (ExploreQuery) settings.exploreQuery;
		// With no query yet, one built from the current state is stored. The passed selections are
		// then applied to the stored query.
		if (query == null) {
			ExploreQuery newQuery = ExploreQuery.createFromCurrent();
			// The slot is re-read after createFromCurrent, and newQuery is stored only if it is
			// still empty.
			query = (ExploreQuery) settings.exploreQuery;
			if (query == null) {
				settings.exploreQuery = query = newQuery;
			}
		}
		// The selections are written into the stored query object itself, so later
		// currentFilterState calls see them.
		query.setNewsSource(sourceSelection);
		query.setSocialSource(socialTypes);
		query.setBroadcastSource(socialTypeFilter);
	}

	@Override
	public void loadSearch(final long searchCreatedTime) {
		initDatabase();
		// The search and its languages are read on the pool, and the pills load in a separate
		// task. The presenter receives all three together in the task's callback.
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final ExploreSearch search = searchFilterDao.getByCreateTime(searchCreatedTime);
				final List<ExploreSearchLanguage> languages = docCountDao.getBySearchCreatedTime(searchCreatedTime);
				PillLoadTask task = new PillLoadTask(sourceDao, searchCreatedTime, new PillLoadTask.ResultCallback() {
					@Override
					public void onResult(List<ExploreSearchPill> sources) {
						ExploreFiltersPresenterContract presenter = getPresenter();
						if (presenter != null) {
							presenter.onSearchLoaded(search, sources, languages);
						}
					}
				});
				// Runs on AsyncTask's shared pool, not on the executor used for writes.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	@Override
	public void initFilterState() {
		// A query is built from current state even when one is already stored; it is kept only
		// when the slot is empty.
		ExploreQuery query = ExploreQuery.createFromCurrent();
		SettingsStore settings = AppCache.getSettingsStore();
		ExploreQuery settingsQuery = (ExploreQuery) settings.exploreQuery;
		if (settingsQuery == null) {
			settings.exploreQuery = settingsQuery = query;
		}
	}

	@Override
	public void saveSelectedTypes(List<String> selectedTypes) {
		SettingsStore settings = AppCache.getSettingsStore();
		ExploreQuery query = (ExploreQuery) settings.exploreQuery;
		if (query == null) {
			// Unlike saveFilters, a missing query here starts as a plain new ExploreQuery, not
			// from createFromCurrent.
			query = new ExploreQuery();
			if ((ExploreQuery) settings.exploreQuery == null) {
				settings.exploreQuery = query;
			}
		}
		// The given list is stored as the query's language values.
		query.setLanguageValues(selectedTypes);
	}
}
