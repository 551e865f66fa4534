package com.obmebex.mobile.whatsnew;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;

import java.util.ArrayList;

import app.categories.AppCache;
import stubserver.StubServer;

/** Test step: the user's searches and RSS feeds in the cache, as the start-up sync leaves them. */
public final class SyncedSources {

    private SyncedSources() {
    }

    public static void load(StubServer server) {
        ArrayList<Search> searches = new Gson().fromJson(server.data.get("searches"), new TypeToken<ArrayList<Search>>() {
        }.getType());
        // As the app's sync reads them: id, name and information type.
        for (int i = 0; i < searches.size(); i++) {
            com.google.gson.JsonObject seeded = server.data.getAsJsonArray("searches").get(i).getAsJsonObject();
            searches.get(i).setId(seeded.get("id").getAsString());
            searches.get(i).setName(seeded.get("name").getAsString());
            searches.get(i).setInformationTypes(seeded.getAsJsonArray("informationTypes").get(0).getAsString());
        }
        AppCache.setAllSearches(searches);
        AppCache.updateSearches(searches, false);
        ArrayList<RssFeed> feeds = new Gson().fromJson(server.data.get("rssFeeds"), new TypeToken<ArrayList<RssFeed>>() {
        }.getType());
        for (int i = 0; i < feeds.size(); i++) {
            com.google.gson.JsonObject seeded = server.data.getAsJsonArray("rssFeeds").get(i).getAsJsonObject();
            feeds.get(i).setId(seeded.get("id").getAsString());
            feeds.get(i).setName(seeded.get("name").getAsString());
        }
        AppCache.setAllRssFeeds(feeds);
        AppCache.updateRssFeeds(feeds);
    }
}
