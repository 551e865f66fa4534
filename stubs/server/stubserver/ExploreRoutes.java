package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The explore back-end (mobile-bff/explore/v1): source selections and languages from the seed
 * ("exploreSources", "exploreLanguages"), and every search reply computed from the seeded
 * "documents": a document matches a query when one of its keywords occurs in its title, ingress
 * or body (case-insensitive), its date lies in [dateStart, dateEnd] (read in the query's
 * timeZoneOverride), its channel (informationType news/social/broadcast) is one the query asks
 * for, a social or broadcast document's mediaType is among the mediaTypes the query gives that
 * channel (or those of the seeded source selection its sourceSelectionId names: TV "vi", radio
 * "au"), and its language is among filters.language when that is given. The volume and sentiment
 * series give every channel one point per day of the range, in date order. Alert subscriptions are
 * stored in "exploreAlertSubscriptions", one per user: a new one replaces the user's earlier one.
 */
final class ExploreRoutes {
    static final String BASE = "/mobile-bff/explore/v1/";
    static final String[] CHANNELS = {"news", "social", "broadcast"};

    private ExploreRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", BASE + "languages/?", r -> StubServer.Reply.json(
                obj("languages", orEmpty(server.data.get("exploreLanguages")))));
        server.route("GET", BASE + "sourceSelections/?", r -> {
            JsonElement sources = server.data.get("exploreSources");
            return StubServer.Reply.json(sources == null ? new JsonObject() : sources);
        });
        server.route("POST", BASE + "documentsSummary/?", r -> {
            JsonObject query = r.json().getAsJsonObject();
            JsonObject reply = new JsonObject();
            for (String channel : requested(query)) {
                List<JsonObject> docs = matching(server, query, channel);
                reply.add(channel, page(docs, 0, 5, docs.size()));
            }
            return StubServer.Reply.json(reply);
        });
        server.route("POST", BASE + "documents/?", r -> {
            JsonObject query = r.json().getAsJsonObject();
            int pageSize = query.has("pageSize") ? query.get("pageSize").getAsInt() : 25;
            int from = query.has("groupFrom") ? query.get("groupFrom").getAsInt() : 0;
            List<String> sort = new ArrayList<>();
            if (query.has("sortOptions"))
                for (JsonElement e : query.getAsJsonArray("sortOptions"))
                    sort.add(e.getAsString());
            JsonObject reply = new JsonObject();
            for (String channel : requested(query)) {
                List<JsonObject> docs = matching(server, query, channel);
                docs.sort(order(sort, query));
                reply.add(channel, page(docs, from, pageSize, docs.size()));
            }
            return StubServer.Reply.json(reply);
        });
        server.route("POST", BASE + "documentCount/?", r -> {
            JsonObject query = r.json().getAsJsonObject();
            JsonArray count = new JsonArray();
            long total = 0;
            for (String channel : requested(query)) {
                int n = matching(server, query, channel).size();
                total += n;
                JsonObject c = new JsonObject();
                c.addProperty("type", channel);
                c.addProperty("volume", n);
                count.add(c);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("totalVolume", total);
            reply.add("count", count);
            return StubServer.Reply.json(reply);
        });
        server.route("POST", BASE + "consolidated/?", r -> {
            JsonObject query = r.json().getAsJsonObject();
            JsonArray volumeData = new JsonArray();
            JsonArray sentimentData = new JsonArray();
            JsonArray themes = new JsonArray();
            int total = 0;
            // The app pairs the channels' points by position: each channel counts every day of the
            // range (in the query's time zone), zero where it has no documents.
            ZoneId zone = TimeZone.getTimeZone(query.has("timeZoneOverride") ? query.get("timeZoneOverride").getAsString() : "UTC").toZoneId();
            LocalDate first = LocalDate.parse(query.get("dateStart").getAsString().substring(0, 10));
            LocalDate last = LocalDate.parse(query.get("dateEnd").getAsString().substring(0, 10));
            for (String channel : requested(query)) {
                List<JsonObject> docs = matching(server, query, channel);
                total += docs.size();
                Map<String, int[]> byDay = new java.util.TreeMap<>();
                for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1))
                    byDay.put(d.toString(), new int[5]);
                Map<String, Integer> words = new LinkedHashMap<>();
                for (JsonObject doc : docs) {
                    String day = LocalDate.ofInstant(Instant.ofEpochMilli(dateOf(doc)), zone).toString();
                    int[] v = byDay.computeIfAbsent(day, k -> new int[5]);
                    v[0]++;
                    String s = doc.has("sentiment") && !doc.get("sentiment").isJsonNull() ? doc.get("sentiment").getAsString() : "";
                    int code = "pvn".indexOf(s.length() == 1 ? s : "u");
                    if (code >= 0)
                        v[code + 1]++;
                    for (String w : text(doc).split("[^\\p{L}\\p{N}]+"))
                        if (w.length() > 3)
                            words.merge(w, 1, Integer::sum);
                }
                JsonArray volumePoints = new JsonArray();
                JsonArray sentimentPoints = new JsonArray();
                for (Map.Entry<String, int[]> e : byDay.entrySet()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("date", e.getKey() + "T00:00:00");
                    p.addProperty("volume", e.getValue()[0]);
                    volumePoints.add(p);
                    JsonObject sv = new JsonObject();
                    sv.addProperty("p", e.getValue()[1]);
                    sv.addProperty("v", e.getValue()[2]);
                    sv.addProperty("n", e.getValue()[3]);
                    sv.addProperty("u", e.getValue()[0] - e.getValue()[1] - e.getValue()[2] - e.getValue()[3]);
                    JsonObject sp = new JsonObject();
                    sp.addProperty("date", e.getKey() + "T00:00:00");
                    sp.add("volume", sv);
                    sentimentPoints.add(sp);
                }
                volumeData.add(typed(channel, volumePoints));
                sentimentData.add(typed(channel, sentimentPoints));
                JsonArray themePoints = new JsonArray();
                words.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(20).forEach(e -> {
                    JsonObject p = new JsonObject();
                    p.addProperty("keyphrase", e.getKey());
                    p.addProperty("volume", e.getValue());
                    themePoints.add(p);
                });
                themes.add(typed(channel, themePoints));
            }
            JsonObject volume = new JsonObject();
            volume.addProperty("totalVolume", total);
            volume.add("volumeData", volumeData);
            JsonObject reply = new JsonObject();
            reply.add("volume", volume);
            reply.add("sentiment", obj("volumeData", sentimentData));
            reply.add("trendingThemes", obj("results", themes));
            return StubServer.Reply.json(reply);
        });
        server.route("POST", BASE + "ralleRo/?", r -> {
            JsonObject query = r.json().getAsJsonObject();
            JsonArray results = new JsonArray();
            for (String channel : requested(query)) {
                Map<String, Integer> bySource = new LinkedHashMap<>();
                for (JsonObject doc : matching(server, query, channel))
                    bySource.merge(str(doc, "sourceName"), 1, Integer::sum);
                JsonArray points = new JsonArray();
                bySource.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
                    JsonObject p = new JsonObject();
                    p.addProperty("source", e.getKey());
                    p.addProperty("sourceId", e.getKey());
                    p.addProperty("volume", e.getValue());
                    points.add(p);
                });
                results.add(typed(channel, points));
            }
            return StubServer.Reply.json(obj("results", results));
        });
        server.route("GET", BASE + "alertSubscriptions/?", r -> {
            JsonArray mine = new JsonArray();
            String user = userId(server, r);
            long now = System.currentTimeMillis();
            for (JsonElement e : subscriptions(server))
                if (user.equals(str(e.getAsJsonObject(), "userId")) && e.getAsJsonObject().get("expires").getAsLong() > now)
                    mine.add(view(e.getAsJsonObject()));
            return StubServer.Reply.json(mine);
        });
        server.route("POST", BASE + "alertSubscriptions/?", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject query = body.getAsJsonObject("searchQuery");
            if (query == null || !query.has("allKeywords") || query.getAsJsonArray("allKeywords").size() == 0 || !body.has("expires"))
                return StubServer.Reply.json(400, obj("message", new com.google.gson.JsonPrimitive("searchQuery with allKeywords and expires required")));
            JsonObject stored = new JsonObject();
            stored.addProperty("subscriptionId", UUID.randomUUID().toString());
            stored.addProperty("userId", userId(server, r));
            stored.add("expires", body.get("expires"));
            stored.add("keywords", query.getAsJsonArray("allKeywords"));
            stored.addProperty("type", body.has("type") ? body.get("type").getAsString() : "all");
            stored.add("searchQuery", query);
            // One alert per user: a new one replaces the earlier one (the app asks before it replaces).
            JsonArray all = subscriptions(server);
            for (int i = all.size() - 1; i >= 0; i--)
                if (str(stored, "userId").equals(str(all.get(i).getAsJsonObject(), "userId")))
                    all.remove(i);
            all.add(stored);
            JsonObject reply = view(stored);
            reply.addProperty("code", 200);
            reply.addProperty("message", "subscribed");
            return StubServer.Reply.json(reply);
        });
        server.route("DELETE", BASE + "alertSubscriptions/([^/]+)", r -> {
            String id = r.group(1);
            JsonArray all = subscriptions(server);
            String user = userId(server, r);
            for (int i = 0; i < all.size(); i++) {
                JsonObject s = all.get(i).getAsJsonObject();
                if (id.equals(str(s, "subscriptionId")) && user.equals(str(s, "userId"))) {
                    all.remove(i);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 200);
                    reply.addProperty("message", "deleted");
                    return StubServer.Reply.json(reply);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 404);
            reply.addProperty("message", "no subscription " + id);
            return StubServer.Reply.json(404, reply);
        });
    }

    /** The channels the query names (news, social, broadcast keys), in that order. */
    static List<String> requested(JsonObject query) {
        List<String> channels = new ArrayList<>();
        for (String c : CHANNELS)
            if (query.has(c))
                channels.add(c);
        return channels;
    }

    static List<JsonObject> matching(StubServer server, JsonObject query, String channel) throws ParseException {
        List<JsonObject> out = new ArrayList<>();
        JsonElement docs = server.data.get("documents");
        if (docs == null || !docs.isJsonArray())
            return out;
        List<String> keywords = new ArrayList<>();
        if (query.has("allKeywords"))
            for (JsonElement k : query.getAsJsonArray("allKeywords"))
                keywords.add(k.getAsString().toLowerCase(Locale.ROOT).replace("\"", "").trim());
        TimeZone zone = TimeZone.getTimeZone(query.has("timeZoneOverride") ? query.get("timeZoneOverride").getAsString() : "UTC");
        long start = query.has("dateStart") ? parse(query.get("dateStart").getAsString(), zone) : Long.MIN_VALUE;
        long end = query.has("dateEnd") ? parse(query.get("dateEnd").getAsString(), zone) : Long.MAX_VALUE;
        List<String> mediaTypes = null;
        JsonObject selection = "news".equals(channel) ? null : query.getAsJsonObject(channel);
        JsonArray types = selection == null ? null : selection.getAsJsonArray("mediaTypes");
        if (selection != null && types == null && selection.has("sourceSelectionId"))
            for (JsonElement s : server.data.getAsJsonObject("exploreSources").getAsJsonArray(channel))
                if (s.getAsJsonObject().get("sourceSelectionId").getAsInt() == selection.get("sourceSelectionId").getAsInt())
                    types = s.getAsJsonObject().getAsJsonArray("mediaTypes");
        if (types != null) {
            mediaTypes = new ArrayList<>();
            for (JsonElement m : types)
                mediaTypes.add(m.getAsString());
        }
        List<String> languages = null;
        JsonObject filters = query.getAsJsonObject("filters");
        if (filters != null && filters.has("language")) {
            languages = new ArrayList<>();
            for (JsonElement l : filters.getAsJsonArray("language"))
                languages.add(l.getAsString());
        }
        for (JsonElement e : docs.getAsJsonArray()) {
            JsonObject doc = e.getAsJsonObject();
            if (!channel.equalsIgnoreCase(str(doc, "informationType")))
                continue;
            String text = text(doc);
            boolean hit = false;
            for (String k : keywords)
                hit |= !k.isEmpty() && text.contains(k);
            if (!hit)
                continue;
            long date = dateOf(doc);
            if (date < start || date > end)
                continue;
            if (mediaTypes != null && !mediaTypes.isEmpty() && doc.has("mediaType") && !mediaTypes.contains(str(doc, "mediaType")))
                continue;
            if (languages != null && !languages.isEmpty() && doc.has("language") && !languages.contains(str(doc, "language")))
                continue;
            out.add(doc);
        }
        return out;
    }

    /** Date, reach or relevance order (relevance: how often the keywords occur), newest first to break ties. */
    static Comparator<JsonObject> order(List<String> sort, JsonObject query) {
        Comparator<JsonObject> byDate = Comparator.comparingLong(ExploreRoutes::dateOf).reversed();
        if (sort.contains("date") || sort.isEmpty() || sort.size() == 3)
            return byDate;
        if (sort.contains("reach"))
            return Comparator.comparingDouble((JsonObject d) -> num(d, "reach")).reversed().thenComparing(byDate);
        List<String> keywords = new ArrayList<>();
        for (JsonElement k : query.getAsJsonArray("allKeywords"))
            keywords.add(k.getAsString().toLowerCase(Locale.ROOT));
        return Comparator.comparingInt((JsonObject d) -> {
            String t = text(d);
            int n = 0;
            for (String k : keywords)
                for (int i = t.indexOf(k); i >= 0 && !k.isEmpty(); i = t.indexOf(k, i + 1))
                    n++;
            return n;
        }).reversed().thenComparing(byDate);
    }

    static JsonObject page(List<JsonObject> docs, int from, int pageSize, int total) {
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(docs.size(), from + pageSize); i++)
            list.add(docs.get(i));
        JsonObject reply = new JsonObject();
        reply.add("documents", list);
        reply.addProperty("totalDocuments", total);
        reply.addProperty("totalGroups", total);
        reply.addProperty("page", pageSize == 0 ? 0 : from / pageSize);
        reply.addProperty("pageSize", pageSize);
        reply.addProperty("totalPages", pageSize == 0 ? 0 : (total + pageSize - 1) / pageSize);
        return reply;
    }

    static String text(JsonObject doc) {
        return (str(doc, "title") + " " + str(doc, "ingress") + " " + str(doc, "body")).toLowerCase(Locale.ROOT);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** A document's date: epoch milliseconds, or an ISO-8601 text. */
    static long dateOf(JsonObject doc) {
        String d = str(doc, "date");
        if (d.isEmpty())
            return 0;
        if (d.matches("-?\\d+"))
            return Long.parseLong(d);
        try {
            return Instant.parse(d).toEpochMilli();
        } catch (RuntimeException e) {
            return LocalDate.parse(d.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        }
    }

    static long parse(String text, TimeZone zone) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format.parse(text).getTime();
    }

    static JsonObject typed(String type, JsonArray points) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("dataPoints", points);
        return o;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    static JsonArray subscriptions(StubServer server) {
        if (!server.data.has("exploreAlertSubscriptions"))
            server.data.add("exploreAlertSubscriptions", new JsonArray());
        return server.data.getAsJsonArray("exploreAlertSubscriptions");
    }

    /** The signed-in user's id, or "" for a request without a known token. */
    static String userId(StubServer server, StubServer.Request request) {
        JsonObject user = AuthRoutes.userFor(server, request);
        return user == null ? "" : str(user, "_id");
    }

    static JsonObject view(JsonObject stored) {
        JsonObject o = new JsonObject();
        o.add("subscriptionId", stored.get("subscriptionId"));
        o.add("expires", stored.get("expires"));
        o.add("keywords", stored.get("keywords"));
        o.add("type", stored.get("type"));
        return o;
    }
}
