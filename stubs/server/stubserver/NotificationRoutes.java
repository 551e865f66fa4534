package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Notification settings and the notification centre of the mobile BFF: search
 * subscriptions, tag subscriptions, signal (event) settings, top notifications with their status,
 * their count and the feature toggles. Seeded from "subscriptions" (by user id, then company id,
 * each {"searches": [...], "tags": [...], "signals": [...]}: a user sees and changes only their own
 * in the company the session is signed in to), "signals" (the signal settings each user starts
 * from) and "notifications" ({"featureToggles": {...}, "items": [...]}, an item's "documentId"
 * names the seeded document it carries).
 */
class NotificationRoutes {

    static final String NOTIFICATIONS = "/mobile-bff/notificationsService/v1";
    static final int PAGE_SIZE = 50;
    private static int nextId = 1;

    static void register(StubServer server) {
        server.route("GET", NOTIFICATIONS + "/subscriptions", r -> authorized(server, r) ? StubServer.Reply.json(subscriptions(server, r, "searches")) : unauthorized());
        server.route("PUT", NOTIFICATIONS + "/subscriptions", r -> saveSubscriptions(server, r));
        server.route("GET", "/mobile-bff/tagservice/v1/tags/subscription", r -> authorized(server, r) ? StubServer.Reply.json(subscriptions(server, r, "tags")) : unauthorized());
        server.route("PUT", "/mobile-bff/tagservice/v1/tags/subscription", r -> saveTagSubscription(server, r));
        server.route("GET", NOTIFICATIONS + "/signals", r -> signals(server, r));
        server.route("PUT", NOTIFICATIONS + "/signals", r -> saveSignals(server, r));
        server.route("GET", NOTIFICATIONS + "/notifications", r -> notifications(server, r));
        server.route("POST", NOTIFICATIONS + "/notifications/event", r -> notificationEvent(server, r));
        server.route("GET", NOTIFICATIONS + "/notifications/count", r -> count(server, r));
        server.route("GET", NOTIFICATIONS + "/featureToggles", r -> authorized(server, r) ? StubServer.Reply.json(notificationState(server).getAsJsonObject("featureToggles")) : unauthorized());
    }

    /** A search's toggle on stores (or keeps) its subscription, off removes it; each gets a result. */
    private static StubServer.Reply saveSubscriptions(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        JsonElement items = request.json().getAsJsonObject().get("searchSubscriptions");
        // The app's bucket may wrap the list once more under the same key.
        if (items != null && items.isJsonObject())
            items = items.getAsJsonObject().get("searchSubscriptions");
        if (items == null || !items.isJsonArray())
            return StubServer.Reply.json(400, Map.of("message", "searchSubscriptions missing"));
        JsonArray stored = subscriptions(server, request, "searches");
        JsonArray results = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String searchId = string(item, "searchId");
            JsonObject existing = find(stored, "searchId", searchId);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("status", 200);
            result.addProperty("searchId", searchId);
            if (item.has("toggle") && item.get("toggle").getAsBoolean()) {
                if (existing == null) {
                    existing = new JsonObject();
                    existing.addProperty("subscriptionId", "sub-" + nextId++);
                    existing.addProperty("searchId", searchId);
                    stored.add(existing);
                }
                existing.addProperty("duplicates", item.has("duplicates") && !item.get("duplicates").isJsonNull() ? item.get("duplicates").getAsString() : "all");
                result.addProperty("subscriptionId", existing.get("subscriptionId").getAsString());
            } else {
                if (existing != null)
                    stored.remove(existing);
                result.add("subscriptionId", item.get("subscriptionId"));
            }
            results.add(result);
        }
        return StubServer.Reply.json(results);
    }

    private static StubServer.Reply saveTagSubscription(StubServer server, StubServer.Request request) {
        JsonObject user = AuthRoutes.userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject item = request.json().getAsJsonObject();
        if (!item.has("tagId"))
            return StubServer.Reply.json(400, Map.of("message", "tagId missing"));
        JsonArray stored = subscriptions(server, request, "tags");
        JsonObject existing = find(stored, "tagId", item.get("tagId").getAsString());
        if (existing != null)
            stored.remove(existing);
        item.addProperty("userId", user.get("_id").getAsString());
        stored.add(item);
        return StubServer.Reply.json(Map.of("message", "OK"));
    }

    private static StubServer.Reply signals(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        JsonObject reply = new JsonObject();
        reply.add("signals", subscriptions(server, request, "signals"));
        return StubServer.Reply.json(reply);
    }

    /** Each signal sent takes its enabled flag; enabling one without a subscription gives it one. */
    private static StubServer.Reply saveSignals(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        JsonElement items = request.json().getAsJsonObject().get("signals");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0)
            return StubServer.Reply.json(400, Map.of("message", "signals missing"));
        JsonArray stored = subscriptions(server, request, "signals");
        JsonArray results = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String signalId = string(item, "signalId");
            JsonObject signal = find(stored, "signalId", signalId);
            if (signal == null)
                return StubServer.Reply.json(404, Map.of("message", "unknown signal " + signalId));
            boolean enabled = item.has("enabled") && item.get("enabled").getAsBoolean();
            signal.addProperty("enabled", enabled);
            String subscriptionId = string(signal, "subscriptionId");
            if (enabled && (subscriptionId == null || subscriptionId.isEmpty())) {
                subscriptionId = "sig-sub-" + nextId++;
                signal.addProperty("subscriptionId", subscriptionId);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("status", 200);
            result.addProperty("subscriptionId", subscriptionId);
            result.addProperty("signalId", signalId);
            results.add(result);
        }
        return StubServer.Reply.json(results);
    }

    /** Newest first, pages of 50; offsetId is the last notification of the previous page. */
    private static StubServer.Reply notifications(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        List<JsonObject> items = sorted(server);
        int start = 0;
        String offsetId = request.query.get("offsetId");
        if (offsetId != null && !offsetId.isEmpty() && !offsetId.equals("0")) {
            start = items.size();
            for (int i = 0; i < items.size(); i++)
                if (offsetId.equals(string(items.get(i), "id")))
                    start = i + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < items.size() && page.size() < PAGE_SIZE; i++) {
            JsonObject item = items.get(i).deepCopy();
            String documentId = string(item, "documentId");
            item.remove("documentId");
            JsonObject doc = documentId == null ? null : DocumentRoutes.find(server, documentId);
            if (doc != null) {
                doc = doc.deepCopy();
                for (String key : new String[]{"daysAgo", "searchIds", "rssFeedIds", "duplicateOf", "hiddenFrom"})
                    doc.remove(key);
                item.add("document", doc);
            }
            page.add(item);
        }
        return StubServer.Reply.json(page);
    }

    /**
     * notification_read marks one notification read (by "id"); notifications_read and
     * notifications_seen mark the notification given as "offsetId" and every older one read or
     * seen (a read one stays read).
     */
    private static StubServer.Reply notificationEvent(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        JsonObject body = request.json().getAsJsonObject();
        String event = string(body, "event");
        List<JsonObject> items = sorted(server);
        if ("notification_read".equals(event)) {
            JsonObject item = find(items, string(body, "id"));
            if (item == null)
                return StubServer.Reply.json(404, Map.of("code", 404, "message", "unknown notification"));
            item.addProperty("status", "read");
        } else if ("notifications_read".equals(event) || "notifications_seen".equals(event)) {
            String status = event.equals("notifications_read") ? "read" : "seen";
            JsonObject from = find(items, string(body, "offsetId"));
            if (from == null)
                return StubServer.Reply.json(404, Map.of("code", 404, "message", "unknown notification"));
            for (int i = items.indexOf(from); i < items.size(); i++)
                if (status.equals("read") || "new".equals(string(items.get(i), "status")))
                    items.get(i).addProperty("status", status);
        } else {
            return StubServer.Reply.json(400, Map.of("code", 400, "message", "unknown event " + event));
        }
        return StubServer.Reply.json(Map.of("code", 200, "message", ""));
    }

    private static StubServer.Reply count(StubServer server, StubServer.Request request) {
        if (!authorized(server, request))
            return unauthorized();
        String status = request.query.getOrDefault("status", "new");
        int n = 0;
        for (JsonObject item : sorted(server))
            if (status.equals(string(item, "status")))
                n++;
        return StubServer.Reply.json(Map.of("count", n));
    }

    private static List<JsonObject> sorted(StubServer server) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray stored = notificationState(server).getAsJsonArray("items");
        for (JsonElement e : stored)
            items.add(e.getAsJsonObject());
        items.sort((a, b) -> Long.compare(b.get("createdDate").getAsLong(), a.get("createdDate").getAsLong()));
        return items;
    }

    private static JsonObject notificationState(StubServer server) {
        JsonObject state = server.data.has("notifications") ? server.data.getAsJsonObject("notifications") : new JsonObject();
        server.data.add("notifications", state);
        if (!state.has("items"))
            state.add("items", new JsonArray());
        if (!state.has("featureToggles"))
            state.add("featureToggles", new JsonObject());
        return state;
    }

    /**
     * The signed-in user's settings of this kind ("searches", "tags" or "signals") in the session's
     * company, created when missing (signals as a copy of the seeded list).
     */
    private static JsonArray subscriptions(StubServer server, StubServer.Request request, String kind) {
        JsonObject byUser = AuthRoutes.object(server.data, "subscriptions");
        JsonObject byCompany = AuthRoutes.object(byUser, AuthRoutes.userFor(server, request).get("_id").getAsString());
        JsonObject state = AuthRoutes.object(byCompany, AuthRoutes.companyFor(server, request).get("_id").getAsString());
        if (!state.has(kind))
            state.add(kind, kind.equals("signals") ? SourceRoutes.list(server, "signals").deepCopy() : new JsonArray());
        return state.getAsJsonArray(kind);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array)
            if (value != null && value.equals(string(e.getAsJsonObject(), key)))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items)
            if (id != null && id.equals(string(item, "id")))
                return item;
        return null;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean authorized(StubServer server, StubServer.Request request) {
        return AuthRoutes.userFor(server, request) != null;
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Map.of("message", "not signed in"));
    }
}
