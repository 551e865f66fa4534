/*
 * Does the data work behind the notifications screen and reports every result through the
 * presenter returned by getPresenter(), which callers null-check each time. Source lists come from
 * AppCache and are grouped into one map per info type. The enabled and count requests are each
 * kept in a field, so a new fetch first cancels the old one, and the response handlers use a null
 * field to spot stale replies. Searches whose new-document state is unknown are queued on a lazily
 * made UnknownContentChecker. A full refresh runs SetupSearchesTask and then rebuilds the source
 * map.
 */
package app.zentatra;

import android.util.ArrayMap;

import app.categories.AppCache;
import app.callback2.TaskCallback;
import app.document.WeakPresenterHolder;
import app.feed.card.SourceCardStyle;
import app.gui.AuthPreferences;
import app.gui.HttpUtils;
import app.sorting.NamedItem;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.UserAppSettings;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.UpdateUserAppSettingsRequest;
import com.obmebex.mobile.restful.request.zentatra.ZentaTraCountRequest;
import com.obmebex.mobile.restful.request.zentatra.ZentaTraEnabledRequest;
import com.obmebex.mobile.restful.response.zentatra.ZentaTraCountResponse;
import com.obmebex.mobile.task.SetupSearchesTask;
import com.obmebex.mobile.task.TaskResult;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;
import com.obmebex.mobile.top_notifications.common.ZentaTraStatus;
import document.UnknownContentChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZentaTraInteractor extends WeakPresenterHolder<ZentaTraPresenterInput> implements ZentaTraInteractorInput {
    /**
     * Current count and enabled requests; null once handled, replaced or never started.
     */
    public ZentaTraCountRequest countRequest;
    public ZentaTraEnabledRequest enabledRequest;

    /**
     * Made by the first updateSources call; before that, cancelRefresh does nothing.
     */
    public UnknownContentChecker refreshQueue;

    public ZentaTraInteractor() {
        refreshQueue = null;
    }

    /**
     * Appends one DocSource to sources for each item whose id and name are both non-null and
     * non-empty; other items are skipped. When items is null or empty, or the info type has no
     * category, sources is left as it was.
     */
    public final void addDocSources(List<DocSource> sources, List<? extends NamedItem> items, InfoType infoType) {
        if (items != null && !items.isEmpty() && InfoType.hasCategory(infoType)) {
            for (NamedItem item: items) {
                if (item != null
                        && item.getId() != null
                        && !item.getId().isEmpty()
                        && item.getName() != null
                        && !item.getName().isEmpty()) {
                    DocSource docSource = new DocSource(item.getName(), item.getId(), infoType);
                    // Verified only when the item's new-document state is exactly 1 and the
                    // category is not "tag". For example, a news search with state 1 is verified,
                    // a tag with state 1 is not, and a search with state -1 or 0 is not.
                    docSource.verified = item.getNewDocsKnown() == 1 && !infoType.category.equals("tag");
                    sources.add(docSource);
                }
            }
        }
    }

    /**
     * Always returns five entries: news, social and broadcast under InfoType keys, rss and tag
     * under InboxInfoType keys. A category with no usable items still maps to an empty list, so
     * the view gets every key.
     */
    public final ArrayMap<InfoType, List<DocSource>> buildSourceMap() {
        List<Search> newsSearches = AppCache.getNewsSearches();
        List<Search> socialSearches = AppCache.getSocialSearches();
        List<Search> broadcastSearches = AppCache.getBroadcastSearches();
        List<RssFeed> rssFeeds = AppCache.getSubscribedRssFeeds();
        List<Tag> tags = AppCache.getSubscribedTags();

        ArrayMap<InfoType, List<DocSource>> sourceList = new ArrayMap<>();
        List<DocSource> news = new LinkedList<>();
        addDocSources(news, newsSearches, new InfoType("news"));
        sourceList.put(new InfoType("news"), news);

        List<DocSource> social = new LinkedList<>();
        addDocSources(social, socialSearches, new InfoType("social"));
        sourceList.put(new InfoType("social"), social);

        List<DocSource> broadcast = new LinkedList<>();
        addDocSources(broadcast, broadcastSearches, new InfoType("broadcast"));
        sourceList.put(new InfoType("broadcast"), broadcast);

        List<DocSource> rss = new LinkedList<>();
        addDocSources(rss, rssFeeds, new InboxInfoType("rss"));
        sourceList.put(new InboxInfoType("rss"), rss);

        List<DocSource> tag = new LinkedList<>();
        addDocSources(tag, tags, new InboxInfoType("tag"));
        sourceList.put(new InboxInfoType("tag"), tag);

        return sourceList;
    }


    @Override
    public void toggleFavorite(final SourceCardStyle style) {
        // Do the local addition instantly;
        UserAppSettings currentSettings = AppCache.appSettings;
        // Settings are created on demand so the company's favorites list exists before it is
        // changed.
        if (currentSettings == null) {
            currentSettings = new UserAppSettings();
            AppCache.appSettings = currentSettings;
        }
        // Needs AppCache.company to be set; the list is edited in place, so the change is held in
        // the cached settings.
        List<Favorite> favorites = currentSettings.getFavoritesByCompanyId(AppCache.company.getId());
        synchronized (favorites) {
            DocSource newSource = style.source;
            //noinspection ConstantConditions
            Favorite newFav = new Favorite(newSource.infoType, newSource.name, newSource.url);
            // An equal favorite already in the list means this is a removal; otherwise the new one
            // is added, so calling twice returns the list to how it was.
            int index = favorites.indexOf(newFav);
            if(index == -1){
                favorites.add(newFav);
            } else{
                favorites.remove(index);
            }
            favorites.toString();
            // The presenter sees the new list at once, before the server has answered.
            if (getPresenter() != null) {
                getPresenter().showFavorites(favorites);
            }
        }

        final MWUser user = AppCache.user;
        UserAppSettings settings = AppCache.appSettings;
        if (settings == null) {
            settings = new UserAppSettings();
            AppCache.appSettings = settings;
        }
        // The favorites list is sorted before the whole settings object is uploaded.
        Collections.sort(settings.getFavoritesByCompanyId(AppCache.company.getId()));
        // The server callbacks only report the outcome: failure goes to showRequestFailure with
        // the card style, success to displayFavorite.
        UpdateUserAppSettingsRequest request = new UpdateUserAppSettingsRequest(new RestfulResponseConsumer() {
            @Override
            public void cancelRequest() {

            }

            @Override
            public void onRequestFailure(String requestKey, Object failureArg) {
                if (getPresenter() != null) {
                    getPresenter().showRequestFailure(requestKey, failureArg, style);
                }
            }

            @Override
            public void onRequestSuccess(String requestKey, Object successArg) {
                if (getPresenter() != null) {
                    getPresenter().displayFavorite(style);
                }
            }
        });

        // Needs AppCache.user to be set; the upload sends the user's email and id along with the
        // full settings.
        request.submit(user.getEmail(), user.getId(), settings);
    }

    @Override
    public void fetchNotificationsEnabled() {
        // With no presenter the whole method does nothing, since every result would go to it.
        if(getPresenter()!= null) {
            NotificationPermissions permissions = AuthPreferences.getNotificationPermissions();

            // If the stored permissions already show the notifications center enabled, they are
            // shown with no network call.
            if (permissions.isNotificationsCenterEnabled()) {
                getPresenter().showPermissions(permissions);
                return;
            }

            // An earlier request is cancelled and dropped first, so at most one enabled request is
            // held.
            if (enabledRequest != null) {
                enabledRequest.cancelRequest();
                enabledRequest = null;
            }

            try {
                enabledRequest = new ZentaTraEnabledRequest(new EnabledResponseConsumer(ZentaTraInteractor.this));
            } catch (IllegalArgumentException e) {
                enabledRequest = null;
                ZentaTraPresenterInput presenter = getPresenter();
                if (presenter != null) {
                    presenter.showFailure("fetchZentaTraEnabled", 0);
                }
                return;
            }

            enabledRequest.doSubmitRequest("request__TOP_NOTIFICATIONS_ENABLED");
        }
    }

    @Override
    public void updateSources(boolean justRecent, boolean reset) {
        // The checker is made once and keeps its queue between calls; its listener holds this
        // interactor.
        if (refreshQueue == null) {
            refreshQueue = new UnknownContentChecker();
            refreshQueue.listener = new ZentaTraView.UnknownContentListener(this);
        }

        // reset cancels any run in progress and starts again; without reset, a busy checker means
        // this call is dropped.
        if (reset) {
            refreshQueue.cancel();
        } else {
            if (refreshQueue.busy) {
                return;
            }
        }

        refreshQueue.cancelled = false;
        if (refreshQueue.pendingIds == null) {
            refreshQueue.pendingIds = new LinkedList<>();
        }

        // justRecent hands the three cached search lists straight to enqueueIds; otherwise only
        // searches with new-document state -1 are queued.
        if (justRecent) {
            refreshQueue.enqueueIds(AppCache.getNewsSearches());
            refreshQueue.enqueueIds(AppCache.getSocialSearches());
            refreshQueue.enqueueIds(AppCache.getBroadcastSearches());
        } else {
            // Queue every saved search whose new-document state is still unknown
            List<String> unknownIds = new ArrayList<>();
            List<Search> newsSearches = AppCache.newsSearches;
            // Each list is read under its own lock. For example, news searches with states -1, 1,
            // -1 add two ids, in list order, ahead of any social or broadcast ids.
            synchronized (newsSearches) {
                for (Search search : newsSearches) {
                    if (search.getNewDocsKnown() == -1) {
                        unknownIds.add(search.getId());
                    }
                }
            }
            List<Search> socialSearches = AppCache.socialSearches;
            synchronized (socialSearches) {
                for (Search search : socialSearches) {
                    if (search.getNewDocsKnown() == -1) {
                        unknownIds.add(search.getId());
                    }
                }
            }
            List<Search> broadcastSearches = AppCache.broadcastSearches;
            synchronized (broadcastSearches) {
                for (Search search : broadcastSearches) {
                    if (search.getNewDocsKnown() == -1) {
                        unknownIds.add(search.getId());
                    }
                }
            }
            refreshQueue.pendingIds.addAll(unknownIds);
        }

        // Checking starts only if the queue has ids; an empty queue leaves the checker idle.
        if (refreshQueue.pendingIds.size() > 0) {
            refreshQueue.checkNext();
        }
    }

    @Override
    public void cancelRefresh() {
        if (refreshQueue != null) {
            refreshQueue.cancel();
        }
    }


    @Override
    public void fetchUnseenCount() {
        // Same pattern as fetchNotificationsEnabled: the old request is cancelled before a new one
        // is made.
        if (countRequest != null) {
            countRequest.cancelRequest();
            countRequest = null;
        }

        try {
            countRequest = new ZentaTraCountRequest(new RestfulResponseConsumer() {
                @Override
                public void cancelRequest() {

                }

                @Override
                public void onRequestFailure(String requestKey, Object failureArg) {
                    // A reply with no current request is reported with a fixed code, since there
                    // is no request to read a response code from.
                    if (countRequest == null) {
                        ZentaTraPresenterInput presenter = getPresenter();
                        if (presenter != null) {
                            presenter.showFailure(failureArg, 6969697);
                        }
                        return;
                    }

                    int responseCode = countRequest.getResponseCode();
                    countRequest = null;

                    ZentaTraPresenterInput presenter = getPresenter();
                    if (presenter != null) {
                        presenter.showFailure(failureArg, responseCode);
                    }
                }

                @Override
                public void onRequestSuccess(String requestKey, Object successArg) {
                    if (countRequest == null) {
                        return;
                    }

                    ZentaTraCountResponse response = (ZentaTraCountResponse) countRequest.getDeserializedResponse();
                    if (response != null) {
                        ZentaTraPresenterInput presenter = getPresenter();
                        if (presenter != null) {
                            presenter.showUnseenCount(response.getCount());
                        }
                    }

                    // Cleared whether or not a count was read, so a repeated success callback
                    // returns early.
                    countRequest = null;
                }
            },  ZentaTraStatus.NEW_UNSEEN);
        } catch (IllegalArgumentException e) {
            countRequest = null;
            ZentaTraPresenterInput presenter = getPresenter();
            if (presenter != null) {
                presenter.showFailure("getUnseenZentaTraCount", 0);
            }
            return;
        }
        countRequest.doSubmitRequest("request_TOP_NOTIFICATIONS_COUNT");
    }


    @Override
    public void refresh(final boolean fullSync) {
        if (fullSync) {
            // A full sync needs the network; without it a failure is reported and no task runs.
            if(!HttpUtils.isNetworkAvailable()) {
                if (getPresenter() != null) {
                    getPresenter().showFailure("Network Failure", 666999);
                }
                return;
            }
            SetupSearchesTask.Params setupSearchesParams = new SetupSearchesTask.Params();
            // Every setup step runs except fetching the what's-new settings.
            setupSearchesParams.initAllTrue();
            setupSearchesParams.mGetWhatsNewSettings = false;
            SetupSearchesTask task = new SetupSearchesTask(
                    new TaskCallback() {
                        @Override
                        public void onTaskFinished(String identifier, TaskResult result) {
                            // Status 0 counts as success and rebuilds the map from the freshly
                            // loaded cache; a null result is reported as status 1, any other
                            // status as itself.
                            if (result != null && result.getStatus() == 0) {
                                if (getPresenter() != null) {
                                    getPresenter().showSources(buildSourceMap());
                                }
                            } else {
                                if (getPresenter() != null) {
                                    if (result == null) {
                                        // The "REFRESH_MONITOR" key is what makes the presenter
                                        // clear its refreshing flag.
                                        getPresenter().showFailure("REFRESH_MONITOR", 1);
                                    } else {
                                        getPresenter().showFailure("REFRESH_MONITOR", result.getStatus());
                                    }
                                }
                            }
                        }
                    },
                    setupSearchesParams);
            task.execute();
        } else if (getPresenter() != null) {
            getPresenter().showSources(buildSourceMap());
        }
    }
}
