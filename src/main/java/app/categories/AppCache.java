/*
 * Holds the signed-in session in process-wide static state: the user, company and token, the
 * subscribed searches, RSS feeds and tags, lookup indexes, favorites and assorted UI flags.
 * updateSearches, updateRssFeeds and updateTags compare a fresh server list against the cached
 * one. They delete dropped sources from ContentStreamDatabase, insert new ones, sort by name and
 * call refreshSources. refreshSources rebuilds allSources and then the favorites' display names.
 * The id and name indexes fill lazily on first lookup and are emptied by the setters so they
 * rebuild from current data; clearSession empties most of the state, and optionally the
 * credentials that ensureLoggedIn checks.
 */
package app.categories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import app.gui.AuthPreferences;
import app.chart.widget.ChartColors;
import app.deeplink.DeepLink;
import app.document.ExpiringDocument;
import encoding.IdEncoder;
import explore.ExploreSourceCache;
import settings.SettingsStore;
import share.ShareConfig;
import app.sorting.NameComparator;
import app.sorting.NamedItem;
import app.store.ContentStreamDatabase;

import com.google.gson.Gson;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.explore.entity.Language;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.UserAppSettings;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.response.ImageServiceResponse;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In memory store for quick access of common data
 */
public class AppCache {

    public static interface Marker {
    }

    /**
     * Maps a source name to its chart fill and line colors; only addHashEntry adds entries and
     * clearSession leaves this map untouched.
     */
    public static final Map<String, ChartColors> filters = Collections.synchronizedMap(new HashMap<String, ChartColors>());
    /**
     * Full lists set by setAllSearches, setAllRssFeeds and setSubscribedTags; they feed the lazy
     * lookup indexes, not allSources, which is built from the subscription lists further down.
     */
    public final static List<Search> allSearches = Collections.synchronizedList(new ArrayList<Search>());
    public final static List<Tag> allTags = Collections.synchronizedList(new ArrayList<Tag>());
    public final static List<RssFeed> allRssFeeds = Collections.synchronizedList(new ArrayList<RssFeed>());
    /**
     * Snapshot lists are replaced wholesale by the matching set*Snapshot method and emptied by
     * clearSession.
     */
    public final static List<Search> searchSnapshot = Collections.synchronizedList(new ArrayList<Search>());
    public final static List<Tag> tagSnapshot = Collections.synchronizedList(new ArrayList<Tag>());
    public final static List<RssFeed> rssFeedSnapshot = Collections.synchronizedList(new ArrayList<RssFeed>());
    /**
     * An empty index means "not built yet": each lookup rebuilds its index from the matching all*
     * list when empty, and the setters clear it so the next lookup sees new data.
     */
    public static final Map<String, Search> searchIndex = Collections.synchronizedMap(new HashMap<String, Search>());
    public static final Map<String, RssFeed> rssFeedIndex = Collections.synchronizedMap(new HashMap<String, RssFeed>());
    public static final Map<String, Tag> tagIdIndex = Collections.synchronizedMap(new HashMap<String, Tag>());
    public static final Map<String, Tag> tagNameIndex = Collections.synchronizedMap(new HashMap<String, Tag>());
    public final static List<Favorite> favorites = Collections.synchronizedList(new ArrayList<Favorite>());
    public static boolean autoRefresh = true;
    /**
     * ensureLoggedIn only checks this for being positive, so both the initial -1 and the 0 written
     * by clearSession(true) count as logged out.
     */
    public static volatile long tokenExpiry = -1L;
    public static WhatsNewSettings whatsNewSettings = null;
    public static volatile ConstantsHelper.PersonalizationResult personalizationResult = ConstantsHelper.PersonalizationResult.PERSONALIZATION_UNKNOWN;
    public static boolean loginRequired;
    public static List<EventNotificationSettings> eventSettings = null;
    public static boolean pushRegistered = false;
    public static Marker marker;
    public static boolean ready;
    public static boolean initialized;
    public static MWUser user = null;
    public static MWCompany company = null;
    public static Map<String, Object> sessionData;
    public static InfoType currentInfoType;
    public static UserAppSettings appSettings;
    public static String currentQuery;
    public static ExpiringDocument pendingTask;
    public static Map<String, Tag> tagsByName;
    /**
     * Subscribed searches split by information type: SOCIAL, BROADCAST, and everything else in
     * news. updateSearches keeps each sorted by name, and together with subscribedTags and
     * subscribedRssFeeds they are the sources merged into allSources.
     */
    public final static List<Search> newsSearches = Collections.synchronizedList(new ArrayList<Search>());
    public final static List<Search> socialSearches = Collections.synchronizedList(new ArrayList<Search>());
    public final static List<Search> broadcastSearches = Collections.synchronizedList(new ArrayList<Search>());
    public final static List<Tag> subscribedTags = Collections.synchronizedList(new ArrayList<Tag>());
    public final static List<RssFeed> subscribedRssFeeds = Collections.synchronizedList(new ArrayList<RssFeed>());
    /**
     * Union of the five subscription lists in news, social, broadcast, feed, tag order, rebuilt by
     * refreshSources and searched by getSourceById and refreshFavorites.
     */
    public final static List<NamedItem> allSources = Collections.synchronizedList(new ArrayList<NamedItem>());
    /**
     * clearSession empties this pool's news, social and broadcast lists in place but keeps the
     * pool object.
     */
    public static final ExploreSourceCache listPool = new ExploreSourceCache(6);
    public static boolean sessionFlag = false;
    // Set to keep the content stream from showing its onboarding dialogs.
    public static boolean skipOnboarding = false;
    public static NotificationPermissions notificationPermissions = null;
    public static ImageServiceResponse imageServer;
    public static DeepLink userSession = null;
    /** Set by a sign-in until its login is tracked (NotificationsAction). */
    public static LoginInfo userInfo = null;
    public static String lastPollId = null;
    public static String lastSyncId = null;
    /**
     * hasAuthToken looks only at this string, while ensureLoggedIn also needs a positive
     * tokenExpiry and non-null user and company.
     */
    public static volatile String authToken = null;
    /**
     * Unlike most collections in this class, these five are plain collections with no synchronized
     * wrapper.
     */
    public static final List<Language> languages = new ArrayList<Language>();
    public static SettingsStore settingsStore;
    public final static Map<String, String> stringStore = new HashMap<String, String>();
    public final static Set<String> stringSet = new HashSet<String>();
    public final static Map<String, ShareConfig> dataCaches = new HashMap<String, ShareConfig>();
    public static Document currentDocument = null;                       // current document
    public static boolean dirty = false;
    public final static Map<String, String> preferenceCache = new HashMap<String, String>();
    /**
     * Document id to the millisecond time of its latest view; a repeat view overwrites the earlier
     * time.
     */
    public final static Map<String, Long> recentlyViewedDocs = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Drops documents left without a source for this id, then zeroes the two per-source sync
     * preferences, so the next sync of that search starts over.
     */
    public static void resetSearchSync(String sourceid) {
        ContentStreamDatabase db = ContentStreamDatabase.getInstance();
        db.deleteOrphanedDocuments(sourceid);

        // reset the search index and time to 0
        SharedPreferences.Editor editor = AppApplication.instance.getSharedPreferences("mw_will_be_cleared_on_logout", Context.MODE_PRIVATE).edit();
        editor.putInt("searchindex" + sourceid, 0);
        editor.putLong("searchlasttime" + sourceid, 0);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean hasStringValue(String key) {
        return stringStore.containsKey(key);
    }

    /**
     * The result is always that key maps to value; the remove beforehand does not change what a
     * later get returns.
     */
    public static void putStringValue(String key, String value) {
        if (hasStringValue(key)) {
            removeStringValue(key);
        }
        stringStore.put(key, value);
    }

    public static void removeStringValue(String key) {
        stringStore.remove(key);
    }

    public static boolean hasAuthToken() {
        return authToken != null && !authToken.isEmpty();
    }

    /**
     * Logged in means a non-empty token, tokenExpiry above 0, and both user and company set; for
     * example, after clearSession(true) tokenExpiry is 0, so this returns false and sets
     * loginRequired.
     */
    public static boolean ensureLoggedIn() {
        boolean valid = authToken != null && tokenExpiry > 0 && user != null && company != null && !authToken.isEmpty();
        if (!valid) {
            AppCache.loginRequired = true;
            // The return value is ignored, and the test is repeated afterwards so any state this
            // call restores is counted; loginRequired stays true even if the second test passes.
            AuthPreferences.shouldShowOnboarding();
            valid = authToken != null && tokenExpiry > 0 && user != null && company != null && !authToken.isEmpty();
        } else {
            AppCache.loginRequired = false;
        }
        return valid;
    }

    public static boolean isWhatsNewValid() {
        // Reading the field once into a local means a concurrent set to null between the null test
        // and isValid() cannot cause a NullPointerException.
        WhatsNewSettings settings = whatsNewSettings;
        return settings != null && settings.isValid();
    }

    public static void addToStringSet(String key) {
        stringSet.add(key);
    }

    public static void removeFromStringSet(String key) {
        stringSet.remove(key);
    }

    /**
     * Null or empty ids are ignored; the value stored is the current time in milliseconds.
     */
    public static void recordViewedDoc(String docId) {
        if (docId != null && !docId.isEmpty()) {
            recentlyViewedDocs.put(docId, new Date().getTime());
        }
    }

    /**
     * With clearAuth false the credentials, user, company, session data, settings and user session
     * survive, but every cached source list, index, favorite and navigation field is still
     * emptied. filters, stringSet, preferenceCache is cleared, and recentlyViewedDocs is kept in
     * both cases.
     */
    public static void clearSession(boolean clearAuth) {
        if (clearAuth) {
            user = null;
            company = null;
            authToken = null;
            tokenExpiry = 0L;
            sessionData = null;
            appSettings = null;
            userSession = null;
        }
        // These navigation and sync-cursor fields are reset on every call, regardless of
        // clearAuth.
        pendingTask = null;
        sessionFlag = false;
        currentDocument = null;
        lastPollId = null;
        lastSyncId = null;
        currentInfoType = null;
        currentQuery = null;
        searchIndex.clear();
        rssFeedIndex.clear();
        tagIdIndex.clear();
        tagNameIndex.clear();
        allTags.clear();
        allRssFeeds.clear();
        allSearches.clear();
        tagSnapshot.clear();
        rssFeedSnapshot.clear();
        searchSnapshot.clear();
        stringStore.clear();
        favorites.clear();
        newsSearches.clear();
        socialSearches.clear();
        broadcastSearches.clear();
        subscribedTags.clear();
        // Set to null, not cleared, so getTagsByName rebuilds it from subscribedTags on its next
        // call.
        tagsByName = null;
        subscribedRssFeeds.clear();
        allSources.clear();
        dataCaches.clear();
        preferenceCache.clear();
        languages.clear();

        // The pool's lists are typed loosely, so they are cast to List and each is cleared only if
        // present.
        ExploreSourceCache pool = AppCache.listPool;
        List recentItems = (List) pool.newsSources;
        if (recentItems != null) {
            recentItems.clear();
        }
        List items = (List) pool.socialSources;
        if (items != null) {
            items.clear();
        }
        List extraItems = (List) pool.broadcastSources;
        if (extraItems != null) {
            extraItems.clear();
        }

        // The settings store itself is kept; only its explore query is dropped.
        if (settingsStore != null) {
            settingsStore.exploreQuery = null;
        }

        if (whatsNewSettings != null) {
            // The settings object is cleared before the field is dropped, so any other holder of
            // that same object also sees it emptied.
            whatsNewSettings.clear();
            whatsNewSettings = null;
        }

        notificationPermissions = null;
        eventSettings = null;
    }

    /**
     * Never returns null: an unknown id gets a new ShareConfig stored under it, so two calls with
     * the same id return the same object.
     */
    public static ShareConfig getDataCache(String objectId) {
        if (!dataCaches.containsKey(objectId)) {
            dataCaches.put(objectId, new ShareConfig());
        }
        return dataCaches.get(objectId);
    }

    public static SettingsStore getSettingsStore() {
        // Created on first use with a null argument and kept until replaced; clearSession does not
        // reset it.
        if (settingsStore == null) {
            settingsStore = new SettingsStore(null);
        }
        return settingsStore;
    }

    public static ImageServiceResponse getImageServer() {
        if (imageServer == null) {
            // Reads the cached image-server JSON from the "img_server" preference; a missing value
            // comes back as the empty string.
            String json = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE).getString("img_server", "");
            // An empty string leaves the field null, so the preference is read again on every call
            // until a value is present; otherwise Gson parses it once and the result is reused.
            imageServer = json.isEmpty() ? null : new Gson().fromJson(json, ImageServiceResponse.class);
        }
        return imageServer;
    }

    /**
     * Setting a document also drops pendingTask if it has expired, so stale work is not kept past
     * a navigation.
     */
    public static void setCurrentDocument(Document document) {
        currentDocument = document;

        if (pendingTask != null && pendingTask.isExpired()) {
            pendingTask = null;
        }
    }

    /**
     * Clearing rssFeedIndex here forces getRssFeedById to rebuild it from the new list on its next
     * lookup.
     */
    public static void setAllRssFeeds(ArrayList<RssFeed> feeds) {
        allRssFeeds.clear();
        rssFeedIndex.clear();
        for (RssFeed feed : feeds) {
            allRssFeeds.add(feed);
        }
    }

    /**
     * Same pattern as setAllRssFeeds: replacing the list empties searchIndex so lookups rebuild
     * from the new searches.
     */
    public static void setAllSearches(ArrayList<Search> searches) {
        allSearches.clear();
        searchIndex.clear();
        for (Search search : searches) {
            allSearches.add(search);
        }
    }

    /**
     * Built lazily from subscribedTags, not allTags, with the ArrayMap sized to the tag count;
     * when two tags share a name, the later one in the list wins. updateTags and clearSession
     * reset it to null.
     */
    public static Map<String, Tag> getTagsByName() {
        if (tagsByName == null) {
            tagsByName = new ArrayMap(subscribedTags.size());
            for (Tag tag : subscribedTags) {
                tagsByName.put(tag.getName(), tag);
            }
        }
        return tagsByName;
    }

    /**
     * Rebuilds the index only when it is empty; if allRssFeeds is empty too, each call rescans and
     * returns null. With duplicate ids the later feed wins.
     */
    public static RssFeed getRssFeedById(String feedId) {
        if (rssFeedIndex.isEmpty()) {
            for (RssFeed feed : allRssFeeds) {
                rssFeedIndex.put(feed.getId(), feed);
            }
        }
        return rssFeedIndex.get(feedId);
    }

    /**
     * Same lazy index as getRssFeedById, over allSearches; an unknown id returns null.
     */
    public static Search getSearchById(String searchId) {
        if (searchIndex.isEmpty()) {
            for (Search search : allSearches) {
                searchIndex.put(search.getId(), search);
            }
        }

        return searchIndex.get(searchId);
    }

    /**
     * Both tag indexes are filled together, but only tagIdIndex being empty triggers the rebuild,
     * so setSubscribedTags clears both.
     */
    public static Tag getTagByIdOrName(String id, String name) {
        if (tagIdIndex.isEmpty()) {
            for (Tag tag : allTags) {
                tagIdIndex.put(tag.getId(), tag);
                tagNameIndex.put(tag.getName(), tag);
            }
        }

        // A name match wins over the id: for example, with name "Alpha" and id "7", the tag named
        // Alpha is returned even if id 7 is another tag; the id is used only when the name is null
        // or unknown.
        if (name != null) {
            Tag tag = tagNameIndex.get(name);
            return tag != null ? tag : tagIdIndex.get(id);
        }

        return tagIdIndex.get(id);
    }

    /**
     * True only when all five subscription lists are empty; one broadcast search alone makes it
     * false.
     */
    public static boolean isSourcesEmpty() {
        return (newsSearches == null || newsSearches.size() == 0)
                && (socialSearches == null || socialSearches.size() == 0)
                && (broadcastSearches == null || broadcastSearches.size() == 0)
                && (subscribedRssFeeds == null || subscribedRssFeeds.size() == 0)
                && (subscribedTags == null || subscribedTags.size() == 0);
    }

    /**
     * Read-only views backed by the live lists, so later updates show through; iterating one needs
     * a lock on the underlying list, as updateSearches itself takes.
     */
    public static List<Search> getBroadcastSearches() {
        return Collections.unmodifiableList(broadcastSearches);
    }

    /**
     * Matches ids ignoring case and returns the first match in allSources order, so a search would
     * shadow a feed or tag with the same id; id must not be null.
     */
    public static NamedItem getSourceById(String id) {
        synchronized (allSources) {
            for (NamedItem i : allSources) {
                if (id.equalsIgnoreCase(i.getId())) return i;
            }
        }
        return null;
    }

    public static List<Search> getNewsSearches() {
        return Collections.unmodifiableList(newsSearches);
    }

    public static List<RssFeed> getSubscribedRssFeeds() {
        return Collections.unmodifiableList(subscribedRssFeeds);
    }

    public static List<Search> getSocialSearches() {
        return Collections.unmodifiableList(socialSearches);
    }

    public static List<Tag> getSubscribedTags() {
        return Collections.unmodifiableList(subscribedTags);
    }

    /**
     * The three snapshot setters replace the snapshot's contents with a copy of the given list's
     * elements.
     */
    public static void setRssFeedSnapshot(ArrayList<RssFeed> feeds) {
        rssFeedSnapshot.clear();
        for (RssFeed feed : feeds) {
            rssFeedSnapshot.add(feed);
        }
    }

    public static void setSearchSnapshot(ArrayList<Search> searches) {
        searchSnapshot.clear();
        for (Search search : searches) {
            searchSnapshot.add(search);
        }
    }

    public static void setTagSnapshot(ArrayList<Tag> tags) {
        tagSnapshot.clear();
        for (Tag tag : tags) {
            tagSnapshot.add(tag);
        }
    }

    public static void setWhatsNewSettings(WhatsNewSettings whatsNewSettings) {
        // Stores what duplicate() returns rather than the caller's object, and
        // getWhatsNewSettingsCopy hands out another duplicate, so outside edits do not reach the
        // cached settings.
        AppCache.whatsNewSettings = whatsNewSettings != null ? whatsNewSettings.duplicate() : null;
        // A broadcast with this action is sent on every set, including a set to null, so listening
        // UI can redraw.
        Intent wakeup = new Intent("com.obmebex.service.updateui");
        AppApplication.instance.sendBroadcast(wakeup);
    }

    public static WhatsNewSettings getWhatsNewSettingsCopy() {
        return whatsNewSettings == null ? null : whatsNewSettings.duplicate();
    }

    public static String getWhatsNewType() {
        return whatsNewSettings == null ? null : whatsNewSettings.getType();
    }

    /**
     * Adds to changedSearches every cached search that is missing from newSearches or differs from
     * its entry there; updateSearches deletes these, and its add pass re-inserts the changed ones
     * from the new list. With updateTimestamp, changed ones also get resetSearchSync.
     */
    public static void collectChangedSearches(ArrayList<Search> newSearches,
                                              boolean updateTimestamp,
                                              ArrayList<Search> changedSearches,
                                              List<Search> originalSearches) {
        synchronized (originalSearches) {
            for (Search originalSearch : originalSearches) {
                // Starts as "removed" and only a matching id can clear it, so a search absent from
                // newSearches is always collected.
                boolean remove = true;
                for (Search s : newSearches) {
                    if (s.getId().equals(originalSearch.getId())) {
                        // Once a match has cleared the flag, later duplicates cannot set it again.
                        // Example: cached id A, name "X", updated 100; new A "X" at 100 keeps it,
                        // while new A at 150 or renamed collects it.
                        if (remove) {
                            remove = !s.getName().equals(originalSearch.getName()) || originalSearch.getUpdatedAt() == null || s.getUpdatedAt() > originalSearch.getUpdatedAt();
                        }
                        // Runs for every match, not only the first, and resets sync when the
                        // cached search has no update time or the new one is newer.
                        if (updateTimestamp) {
                            if (originalSearch.getUpdatedAt() == null) {
                                resetSearchSync(originalSearch.getId());
                            } else if (s.getUpdatedAt() > originalSearch.getUpdatedAt()) {
                                resetSearchSync(originalSearch.getId());
                            }
                        }
                    }
                }

                if (remove) {
                    changedSearches.add(originalSearch);
                }
            }
        }
    }

    public static InfoType updateNewDocsKnown(String searchid, int newDocsKnown) {
        ContentStreamDatabase db = ContentStreamDatabase.getInstance();

        synchronized (newsSearches) {
            for (int i = 0; i < newsSearches.size(); i++) {
                Search search = newsSearches.get(i);
                if (search.getId().equals(searchid)) {
                    search.setNewDocsKnown(newDocsKnown);
                    newsSearches.set(i, search);
                    db.updateSearchNewDocs(search.getId(), newDocsKnown);
                    return new InfoType("news");
                }
            }
        }

        synchronized (socialSearches) {
            for (int i = 0; i < socialSearches.size(); i++) {
                Search search = socialSearches.get(i);
                if (search.getId().equals(searchid)) {
                    search.setNewDocsKnown(newDocsKnown);
                    socialSearches.set(i, search);
                    db.updateSearchNewDocs(search.getId(), newDocsKnown);
                    return new InfoType("social");
                }
            }
        }

        synchronized (broadcastSearches) {
            for (int i = 0; i < broadcastSearches.size(); i++) {
                Search search = broadcastSearches.get(i);
                if (search.getId().equals(searchid)) {
                    search.setNewDocsKnown(newDocsKnown);
                    broadcastSearches.set(i, search);
                    db.updateSearchNewDocs(search.getId(), newDocsKnown);
                    return new InfoType("social");
                }
            }
        }
        // Searches news, then social, then broadcast, updating the first match in memory and in
        // the database. The return is "news" for a news match and "social" for a social or
        // broadcast match; no match writes nothing and still returns "news".
        return new InfoType("news");
    }

    /**
     * Despite the name, this fills allTags, the source of the tag indexes, and empties both
     * indexes; subscribedTags is changed only by updateTags.
     */
    public static void setSubscribedTags(ArrayList<Tag> tags) {
        allTags.clear();
        tagIdIndex.clear();
        tagNameIndex.clear();
        for (Tag tag : tags) {
            allTags.add(tag);
        }
    }

    /**
     * @param rssFeeds - new list of RSS feeds, will be checked against the existing list of RSS Feeds
     *                 for deletions and additions
     */
    public static void updateRssFeeds(ArrayList<RssFeed> rssFeeds) {
        // Both lists are collected first under the subscribedRssFeeds lock, then applied, so the
        // comparison passes never see a half-updated list.
        final ArrayList<RssFeed> newRssFeeds = new ArrayList<RssFeed>();
        final ArrayList<RssFeed> deletedRssFeeds = new ArrayList<RssFeed>();

        synchronized (subscribedRssFeeds) {
            // Check which RSS Feeds to delete
            for (RssFeed originalRF : subscribedRssFeeds) {
                boolean remove = true;
                for (RssFeed r : rssFeeds) {
                    // Identity here is id plus name, so a renamed feed is treated as deleted and
                    // re-added: its stored documents are wiped and the feed is inserted again.
                    if (r.getId().equals(originalRF.getId()) && r.getName().equals(originalRF.getName())) {
                        remove = false;
                    }
                }

                if (remove) {
                    deletedRssFeeds.add(originalRF);
                }
            }

            // Check which RSS Feeds has been added
            for (RssFeed r : rssFeeds) {
                boolean add = true;
                for (RssFeed originalRF : subscribedRssFeeds) {
                    if (r.getId().equals(originalRF.getId()) && r.getName().equals(originalRF.getName())) {
                        add = false;
                    }
                }

                if (add) {
                    newRssFeeds.add(r);
                }
            }

            ContentStreamDatabase db = ContentStreamDatabase.getInstance();

            // Delete RSS Feeds with their stored data
            for (RssFeed deleteFeed : deletedRssFeeds) {
                // indexOf and remove rely on RssFeed equality; a feed is dropped from the list
                // before its database rows are cleared.
                int idx = subscribedRssFeeds.indexOf(deleteFeed);

                if (idx >= 0) {
                    subscribedRssFeeds.remove(deleteFeed);
                }

                String rssFeedId = deleteFeed.getId();

                db.deleteOrphanedAttributes(rssFeedId, false);
                db.deleteOrphanedDocuments(rssFeedId);
                db.deleteSourceDocumentsBySource(rssFeedId);

                SQLiteDatabase database = db.getWritableDatabase();
                // The id is quoted with DatabaseUtils.sqlEscapeString before it goes into the
                // DELETE statement.
                String sourcedocumentSQLQuery = String.format("DELETE FROM %s WHERE %s = %s", "rssfeed", "rssid", DatabaseUtils.sqlEscapeString(rssFeedId));
                database.execSQL(sourcedocumentSQLQuery);
            }

            // Add the new RSS Feeds to the local list and store to the database
            for (RssFeed newFeed : newRssFeeds) {
                subscribedRssFeeds.add(newFeed);

                db.insertRssFeed(newFeed);
            }
            // Sorted by name after every change, still under the lock, before refreshSources
            // copies the list into allSources.
            Collections.sort(subscribedRssFeeds, new NameComparator());
        }

        refreshSources();
    }

    /**
     * @param searches        new list of searches, checked against the cached searches
     * @param updateTimestamp whether changed searches should have their sync state reset
     */
    public static void updateSearches(ArrayList<Search> searches, boolean updateTimestamp) {

        // Deletions come from three collectChangedSearches passes, one per type list, all into one
        // deletedSearches list; each pass locks its own list.
        final ArrayList<Search> newSearches = new ArrayList<Search>();
        final ArrayList<Search> deletedSearches = new ArrayList<Search>();

        collectChangedSearches(searches, updateTimestamp, deletedSearches, newsSearches);
        collectChangedSearches(searches, updateTimestamp, deletedSearches, socialSearches);
        collectChangedSearches(searches, updateTimestamp, deletedSearches, broadcastSearches);

        // Check which searches has been added
        for (Search r : searches) {
            // A new search is added when no cached search has its id, or when the cached one with
            // that id differs by the same test collectChangedSearches uses, so edited searches
            // return as new rows.
            boolean add = true;

            synchronized (newsSearches) {
                for (Search s : newsSearches) {
                    if (add && s.getId().equals(r.getId())) {
                        add = !s.getName().equals(r.getName()) || s.getUpdatedAt() == null || r.getUpdatedAt() > s.getUpdatedAt();
                    }
                }
            }

            synchronized (socialSearches) {
                for (Search s : socialSearches) {
                    if (add && s.getId().equals(r.getId())) {
                        add = !s.getName().equals(r.getName()) || s.getUpdatedAt() == null || r.getUpdatedAt() > s.getUpdatedAt();
                    }
                }
            }

            synchronized (broadcastSearches) {
                for (Search s : broadcastSearches) {
                    if (add && s.getId().equals(r.getId())) {
                        add = !s.getName().equals(r.getName()) || s.getUpdatedAt() == null || r.getUpdatedAt() > s.getUpdatedAt();
                    }
                }
            }

            if (add) {
                newSearches.add(r);
            }
        }

        ContentStreamDatabase db = ContentStreamDatabase.getInstance();

        // Each collected search is removed from all three lists, since its type may have changed,
        // then its rows are deleted.
        for (Search s : deletedSearches) {
            synchronized (newsSearches) {
                newsSearches.remove(s);
            }

            synchronized (socialSearches) {
                socialSearches.remove(s);
            }

            synchronized (broadcastSearches) {
                broadcastSearches.remove(s);
            }

            // Only document deletion uses the normalized id; the attribute and search-row
            // deletions below keep s.getId().
            String searchId = s.getId();
            // Attributes and the search row are deleted by the raw id, as they are stored.
            // Documents are deleted by the normalized id.
            searchId = IdEncoder.normalizeId(searchId);

            db.deleteOrphanedAttributes(s.getId(), false);
            db.deleteOrphanedDocuments(searchId);
            db.deleteSourceDocumentsBySource(searchId);

            SQLiteDatabase database = db.getWritableDatabase();
            String sourcedocumentSQLQuery = String.format("DELETE FROM %s WHERE %s = %s", "search", "searchid", DatabaseUtils.sqlEscapeString(s.getId()));
            database.execSQL(sourcedocumentSQLQuery);
        }

        // add the new searches to the the database
        for (Search newSearch : newSearches) {
            // New searches are routed by information type: SOCIAL and BROADCAST to their lists,
            // and any other value, including null, to newsSearches.
            if (newSearch.getInformationTypes() == InformationType.SOCIAL) {
                synchronized (socialSearches) {
                    socialSearches.add(newSearch);
                }
            } else if (newSearch.getInformationTypes() == InformationType.BROADCAST) {
                synchronized (broadcastSearches) {
                    broadcastSearches.add(newSearch);
                }
            } else {
                synchronized (newsSearches) {
                    newsSearches.add(newSearch);
                }
            }

            // keep the last document date of the stored search
            Search existingSearch = db.getSearch(newSearch.getId());
            // If the database still holds a row for this id, its last document date is copied onto
            // the incoming search before insertSearch writes it.
            if (existingSearch != null) {
                newSearch.setLastDocDate(existingSearch.getLastDocDate());
            }

            db.insertSearch(newSearch);
        }

        // Each list is sorted under its own lock, and only then are the merged sources and
        // favorites rebuilt.
        synchronized (newsSearches) {
            Collections.sort(newsSearches, new NameComparator());
        }

        synchronized (socialSearches) {
            Collections.sort(socialSearches, new NameComparator());
        }

        synchronized (broadcastSearches) {
            Collections.sort(broadcastSearches, new NameComparator());
        }

        refreshSources();
    }

    /**
     * Unlike feeds, tags match by id alone, so a renamed tag is neither deleted nor re-added and
     * keeps its cached object and name.
     */
    public static void updateTags(ArrayList<Tag> newSubscribedTags) {
        final ArrayList<Tag> newTags = new ArrayList<Tag>();
        final ArrayList<Tag> deletedTags = new ArrayList<Tag>();

        synchronized (subscribedTags) {
            // Check which tags to delete
            for (Tag originalTag : subscribedTags) {
                boolean remove = true;
                for (Tag t : newSubscribedTags) {
                    if (t.getId().equals(originalTag.getId())) {
                        remove = false;
                    }
                }

                if (remove) {
                    deletedTags.add(originalTag);
                }
            }

            // Check which tags has been added
            for (Tag t : newSubscribedTags) {
                boolean add = true;
                for (Tag originalTag : subscribedTags) {
                    if (t.getId().equals(originalTag.getId())) {
                        add = false;
                    }
                }

                if (add) {
                    newTags.add(t);
                }
            }

            ContentStreamDatabase db = ContentStreamDatabase.getInstance();
            for (Tag deleteTag : deletedTags) {
                int idx = subscribedTags.indexOf(deleteTag);

                if (idx >= 0) {
                    subscribedTags.remove(deleteTag);
                }

                String tagId = deleteTag.getId();
                String tagName = deleteTag.getName();

                db.deleteOrphanedAttributes(tagId, true);
                db.deleteOrphanedDocuments(tagId);
                // Source documents for a tag are deleted by its name, while the attribute, orphan
                // and tag-row deletions use its id.
                db.deleteSourceDocumentsBySource(tagName);

                SQLiteDatabase database = db.getWritableDatabase();
                String sourcedocumentSQLQuery = String.format("DELETE FROM %s WHERE %s = %s", "tag", "tagid", DatabaseUtils.sqlEscapeString(tagId));
                database.execSQL(sourcedocumentSQLQuery);
            }

            // Add the new tag to the tags list and store to the database
            for (Tag newTag : newTags) {
                subscribedTags.add(newTag);

                db.insertTag(newTag, 5);
            }
            Collections.sort(subscribedTags, new NameComparator());
            // Reset under the lock so the next getTagsByName builds from the updated, sorted list.
            tagsByName = null;
        }

        refreshSources();
    }

    /**
     * Counts map entries and set members together; for example, 3 stored strings and 2 set keys
     * give 5.
     */
    public static int countStoredStrings() {
        return stringStore.size() + stringSet.size();
    }

    /**
     * Takes the allSources lock, then each source list's lock in turn; refreshFavorites then runs
     * after allSources is released.
     */
    public static void refreshSources() {
        synchronized (allSources) {
            allSources.clear();

            // Order matters for getSourceById, which returns the first id match: searches come
            // before feeds and tags.
            synchronized (newsSearches) {
                allSources.addAll(newsSearches);
            }

            synchronized (socialSearches) {
                allSources.addAll(socialSearches);
            }

            synchronized (broadcastSearches) {
                allSources.addAll(broadcastSearches);
            }

            synchronized (subscribedRssFeeds) {
                allSources.addAll(subscribedRssFeeds);
            }

            synchronized (subscribedTags) {
                allSources.addAll(subscribedTags);
            }
        }
        refreshFavorites();
    }

    /**
     * Returns false and leaves favorites untouched when user, appSettings or company is missing;
     * returns false with favorites emptied when the company has no favorites list.
     */
    public static boolean refreshFavorites() {
        if (user != null && appSettings != null && company != null) {
            synchronized (favorites) {
                AppCache.favorites.clear();
                List<Favorite> companyFavorites = appSettings.getFavoritesByCompanyId(AppCache.company.getId());

                if (companyFavorites == null) {
                    return false;
                }

                for (Favorite fav : companyFavorites) {
                    synchronized (allSources) {
                        for (NamedItem item : allSources) {
                            // A favorite gets a source's current name only when both the source id
                            // and type category match ignoring case; unmatched favorites keep
                            // their stored name and are still listed.
                            if (fav.getSourceId().equalsIgnoreCase(item.getId())) if (fav.getSourceType().equalsIgnoreCase(item.getType().category)) {
                                fav.setSourceName(item.getName());
                            }
                        }
                    }

                    AppCache.favorites.add(fav);
                }

                // Uses Favorite's own natural ordering, so Favorite must implement Comparable.
                Collections.sort(AppCache.favorites);

                return true;
            }
        }

        return false;
    }


    /**
     * Gives each new source name the next color pair, cycling through indices 0 to 8: the tenth
     * name (9 entries already) gets index 0 and the eleventh gets 1; names already present keep
     * their colors.
     */
    public static void addHashEntry(String sourceName) {
        if (!filters.containsKey(sourceName)) {
            int id = filters.size() % 9;
            // Both color arrays are checked and initialized on demand, so this works before any
            // chart code has set them up.
            if (ChartColors.fillColors == null) {
                ChartColors.initColors();
            }
            int fillColor = ChartColors.fillColors[id];
            if (ChartColors.lineColors == null) {
                ChartColors.initColors();
            }
            filters.put(sourceName,
                    new ChartColors(fillColor,
                            ChartColors.lineColors[id]));
        }
    }
}
