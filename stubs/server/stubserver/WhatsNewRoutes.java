package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What's New of the mobile BFF: each user's settings ("whatsNewSettings", by user id; a
 * user without settings gets 404, so the app starts its setup), the documents of the searches the
 * settings chose (from the seeded "documents" found by each search or RSS feed, newest first) and
 * the readerships of the user's searches and feeds (how many documents each has).
 */
class WhatsNewRoutes {

    static final String WHATS_NEW = "/mobile-bff/whatsnew/v1";
    static final int DOCUMENTS_PER_SEARCH = 20;

    static void register(StubServer server) {
        server.route("GET", WHATS_NEW + "/settings", r -> settings(server, r));
        server.route("POST", WHATS_NEW + "/settings", r -> saveSettings(server, r));
        server.route("PUT", WHATS_NEW + "/settings", r -> saveSettings(server, r));
        server.route("GET", WHATS_NEW + "/documents", r -> documents(server, r));
        server.route("GET", "/mobile-bff/analyticsService/v1/readerships", r -> readerships(server, r));
    }

    private static StubServer.Reply settings(StubServer server, StubServer.Request request) {
        JsonObject user = AuthRoutes.userFor(server, request);
        if (user == null)
            return NotificationRoutes.unauthorized();
        JsonObject settings = settingsOf(server, user);
        if (settings == null)
            return StubServer.Reply.json(404, Map.of("message", "no What's New settings"));
        return StubServer.Reply.json(settings);
    }

    private static StubServer.Reply saveSettings(StubServer server, StubServer.Request request) {
        JsonObject user = AuthRoutes.userFor(server, request);
        if (user == null)
            return NotificationRoutes.unauthorized();
        JsonObject settings = request.json().getAsJsonObject();
        if (!settings.has("type") || !settings.has("searchList") || !settings.get("searchList").isJsonArray())
            return StubServer.Reply.json(400, Map.of("message", "type and searchList are required"));
        store(server).add(user.get("_id").getAsString(), settings);
        return StubServer.Reply.json(Map.of("message", "OK"));
    }

    private static StubServer.Reply documents(StubServer server, StubServer.Request request) {
        JsonObject user = AuthRoutes.userFor(server, request);
        if (user == null)
            return NotificationRoutes.unauthorized();
        JsonObject settings = settingsOf(server, user);
        if (settings == null)
            return StubServer.Reply.json(404, Map.of("message", "no What's New settings"));
        JsonArray searches = new JsonArray();
        for (JsonElement e : settings.getAsJsonArray("searchList")) {
            JsonObject chosen = e.getAsJsonObject();
            String searchId = NotificationRoutes.string(chosen, "searchId");
            String searchType = NotificationRoutes.string(chosen, "searchType");
            JsonObject search = new JsonObject();
            search.addProperty("searchId", searchId);
            search.addProperty("searchType", searchType);
            JsonArray docs = new JsonArray();
            for (JsonObject doc : found(server, searchId, "rss".equals(searchType) ? "rssFeedIds" : "searchIds")) {
                if (docs.size() >= DOCUMENTS_PER_SEARCH)
                    break;
                JsonObject out = doc.deepCopy();
                for (String key : new String[]{"daysAgo", "searchIds", "rssFeedIds", "duplicateOf", "hiddenFrom"})
                    out.remove(key);
                out.addProperty("sourceId", searchId);
                out.addProperty("sourceType", searchType);
                out.add("companyId", AuthRoutes.companyFor(server, request).get("_id"));
                out.addProperty("unread", true);
                if (out.has("date"))
                    out.add("createdAt", out.get("date"));
                docs.add(out);
            }
            search.add("documents", docs);
            searches.add(search);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", System.currentTimeMillis() / 1000);
        reply.add("type", settings.get("type"));
        reply.add("searches", searches);
        return StubServer.Reply.json(reply);
    }

    /** Every search and RSS feed of the session's company with the number of documents it found, most read first. */
    private static StubServer.Reply readerships(StubServer server, StubServer.Request request) {
        if (!NotificationRoutes.authorized(server, request))
            return NotificationRoutes.unauthorized();
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : SourceRoutes.ofCompany(server, request, "searches"))
            rows.add(readership(server, e.getAsJsonObject(), "search", "searchIds"));
        for (JsonElement e : SourceRoutes.ofCompany(server, request, "rssFeeds"))
            rows.add(readership(server, e.getAsJsonObject(), "rss", "rssFeedIds"));
        rows.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        JsonArray reply = new JsonArray();
        rows.forEach(reply::add);
        return StubServer.Reply.json(reply);
    }

    private static JsonObject readership(StubServer server, JsonObject source, String type, String key) {
        JsonObject row = new JsonObject();
        row.addProperty("inputType", type);
        row.addProperty("inputId", source.get("id").getAsString());
        row.addProperty("inputName", source.get("name").getAsString());
        row.addProperty("count", found(server, source.get("id").getAsString(), key).size());
        return row;
    }

    /** The seeded documents whose key (searchIds or rssFeedIds) holds the id, newest first. */
    private static java.util.List<JsonObject> found(StubServer server, String id, String key) {
        java.util.List<JsonObject> docs = new java.util.ArrayList<>();
        for (JsonElement e : SourceRoutes.list(server, "documents")) {
            JsonObject doc = e.getAsJsonObject();
            if (doc.has(key) && doc.get(key).isJsonArray())
                for (JsonElement have : doc.getAsJsonArray(key))
                    if (have.getAsString().equals(id)) {
                        docs.add(doc);
                        break;
                    }
        }
        docs.sort((a, b) -> Long.compare(date(b), date(a)));
        return docs;
    }

    private static long date(JsonObject doc) {
        return doc.has("date") ? doc.get("date").getAsLong() : 0;
    }

    private static JsonObject store(StubServer server) {
        if (!server.data.has("whatsNewSettings") || !server.data.get("whatsNewSettings").isJsonObject())
            server.data.add("whatsNewSettings", new JsonObject());
        return server.data.getAsJsonObject("whatsNewSettings");
    }

    private static JsonObject settingsOf(StubServer server, JsonObject user) {
        JsonElement settings = store(server).get(user.get("_id").getAsString());
        return settings == null || !settings.isJsonObject() ? null : settings.getAsJsonObject();
    }
}
