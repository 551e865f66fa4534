package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sources of the mobile BFF (sources/v1): the searches, tags and RSS feeds of the session's company,
 * and the sentiment change of documents. Seeded from the "searches", "tags" and "rssFeeds" keys,
 * each item with its "companyId".
 */
class SourceRoutes {

    static final String BASE = "/mobile-bff/sources/v1";

    static void register(StubServer server) {
        server.route("GET", BASE + "/all", signedIn(server, request -> {
            JsonObject reply = new JsonObject();
            reply.add("searches", ofCompany(server, request, "searches"));
            reply.add("tags", ofCompany(server, request, "tags"));
            reply.add("rssFeeds", ofCompany(server, request, "rssFeeds"));
            reply.add("errors", new JsonArray());
            return StubServer.Reply.json(reply);
        }));
        server.route("GET", BASE + "/searches", signedIn(server, request -> one(server, request, "searches")));
        server.route("GET", BASE + "/tags", signedIn(server, request -> one(server, request, "tags")));
        server.route("GET", BASE + "/rss", signedIn(server, request -> one(server, request, "rssFeeds")));

        // Body {newValue, oldValue, reset, documentIds}: sets the documents' sentiment, keeping the first
        // original one; reset puts the original back.
        server.route("POST", BASE + "/documents/sentiment", signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            boolean reset = body.has("reset") && body.get("reset").getAsBoolean();
            int modified = 0;
            for (JsonElement id : body.getAsJsonArray("documentIds")) {
                JsonObject doc = DocumentRoutes.find(server, id.getAsString());
                if (doc == null)
                    continue;
                if (!doc.has("originalSentiment"))
                    doc.add("originalSentiment", doc.get("sentiment"));
                if (reset) {
                    doc.add("sentiment", doc.get("originalSentiment"));
                    doc.addProperty("isSentimentModified", false);
                } else {
                    doc.addProperty("sentiment", body.get("newValue").getAsString());
                    doc.addProperty("isSentimentModified", true);
                }
                modified++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("nrDocumentsModified", modified);
            return StubServer.Reply.json(reply);
        }));
    }

    /** The handler for signed-in requests only: 401 without a known token. */
    static StubServer.Handler signedIn(StubServer server, StubServer.Handler handler) {
        return request -> AuthRoutes.userFor(server, request) == null
                ? StubServer.Reply.json(401, java.util.Map.of("message", "not signed in"))
                : handler.handle(request);
    }

    static JsonArray list(StubServer server, String key) {
        JsonArray items = server.data.getAsJsonArray(key);
        return items == null ? new JsonArray() : items;
    }

    /** The seeded items of the request's session's company. */
    static JsonArray ofCompany(StubServer server, StubServer.Request request, String key) {
        String companyId = AuthRoutes.companyFor(server, request).get("_id").getAsString();
        JsonArray items = new JsonArray();
        for (JsonElement e : list(server, key))
            if (companyId.equals(e.getAsJsonObject().get("companyId").getAsString()))
                items.add(e);
        return items;
    }

    private static StubServer.Reply one(StubServer server, StubServer.Request request, String key) {
        JsonObject reply = new JsonObject();
        reply.add(key, ofCompany(server, request, key));
        reply.add("errors", new JsonArray());
        return StubServer.Reply.json(reply);
    }
}
