/*
 * Serves the caller's company's seeded dashboards and shared dashboards, two HTML pages for a
 * shared dashboard (a refresh page that forwards to the viewer, and the viewer page itself), and
 * widget data built from the seeded documents. The list routes work on deep copies of the seeded
 * items and drop each item's "companyId", except that shared dashboards get it back. Items with no
 * "companyId" go to every company. volume builds one entry per input: agents, then tags matched by
 * name, then rssFeeds. For each input it keeps the documents that fall inside the date range and
 * pass the filters and social channel. points then turns those documents into per-day points in
 * the requested zone, a most-first count list cut to "size", or a single total.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dashboards of the mobile BFF: the company's dashboards (seed key "dashboards"), its shared
 * dashboards (seed key "sharedDashboards") with their web viewer on the shareable host, and
 * the widget data of volumeService, including the date histograms, computed from the seeded
 * "documents" for the request's inputs (agents, tags, rssFeeds), filters and dates. A seeded
 * dashboard or shared dashboard keeps its "companyId" on the server.
 */
class DashboardRoutes {

    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String[] FILTERS = {"sentiment", "country", "language"};

    static void register(StubServer server) {
        server.route("GET", "/mobile-bff/dashboardServices/v2/dashboards", SourceRoutes.signedIn(server,
                request -> StubServer.Reply.json(ofCompany(server, request, "dashboards"))));
        server.route("GET", "/mobile-bff/dashboardServices/v1/sharableDashboards", SourceRoutes.signedIn(server,
                request -> StubServer.Reply.json(ofCompany(server, request, "sharedDashboards"))));
        // The shared dashboard's link sends the browser on to its viewer page.
        server.route("GET", "/sharable_dashboard/([^/]+)/([^/]+)", request -> {
            JsonObject shared = shared(server, request.group(1), request.group(2));
            if (shared == null)
                return StubServer.Reply.text(404, "text/html; charset=utf-8", "<html><body>No such dashboard</body></html>");
            String viewer = "/sharable_dashboard_viewer/" + request.group(1) + "/" + request.group(2);
            return StubServer.Reply.text(200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0; url="
                    + viewer + "\"></head><body><a href=\"" + viewer + "\">" + text(shared, "title") + "</a></body></html>");
        });
        server.route("GET", "/sharable_dashboard_viewer/([^/]+)/([^/]+)", request -> {
            JsonObject shared = shared(server, request.group(1), request.group(2));
            if (shared == null)
                return StubServer.Reply.text(404, "text/html; charset=utf-8", "<html><body>No such dashboard</body></html>");
            return StubServer.Reply.text(200, "text/html; charset=utf-8", "<html><head><title>" + text(shared, "title")
                    + "</title></head><body><h1>" + text(shared, "title") + "</h1><p>" + text(shared, "subtitle") + "</p></body></html>");
        });
        // Widget data and the date histograms; source histograms under ralleRo.
        server.route("POST", "/mobile-bff/volumeService/v1/(consolidated|ralleRo)", SourceRoutes.signedIn(server,
                request -> StubServer.Reply.json(volume(server, request.json().getAsJsonObject()))));
    }

    /** The seeded items of the request's company, without the server's companyId. */
    private static JsonArray ofCompany(StubServer server, StubServer.Request request, String key) {
        JsonObject company = AuthRoutes.companyFor(server, request);
        String companyId = company == null ? null : company.get("_id").getAsString();
        JsonArray reply = new JsonArray();
        for (JsonElement e : SourceRoutes.list(server, key)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement owner = item.remove("companyId");
            if (owner == null || owner.getAsString().equals(companyId)) {
                if (key.equals("sharedDashboards"))
                    item.addProperty("companyId", owner == null ? companyId : owner.getAsString());
                reply.add(item);
            }
        }
        return reply;
    }

    private static JsonObject shared(StubServer server, String companyId, String urlId) {
        for (JsonElement e : SourceRoutes.list(server, "sharedDashboards")) {
            JsonObject item = e.getAsJsonObject();
            if (urlId.equals(text(item, "id")) && companyId.equals(text(item, "companyId")))
                return item;
        }
        return null;
    }

    /**
     * {"data":[{"<inputId>":{"datapoints":[…]}}]}: one entry per input, in the order agents, tags,
     * rssFeeds, with the points insObject asks for over the documents of that input.
     */
    static JsonObject volume(StubServer server, JsonObject body) {
        ZoneId zone = body.has("timezoneOverride") ? ZoneId.of(body.get("timezoneOverride").getAsString()) : ZoneId.of("UTC");
        OffsetDateTime start = date(body.get("dateStart").getAsString());
        OffsetDateTime end = date(body.get("dateEnd").getAsString());
        String insObject = text(body, "insObject");
        int size = body.has("size") ? body.get("size").getAsInt() : Integer.MAX_VALUE;

        JsonArray data = new JsonArray();
        for (String[] input : inputs(server, body)) {
            List<JsonObject> docs = new ArrayList<>();
            for (JsonElement e : SourceRoutes.list(server, "documents")) {
                JsonObject doc = e.getAsJsonObject();
                long date = doc.get("date").getAsLong();
                if (date < start.toInstant().toEpochMilli() || date > end.toInstant().toEpochMilli())
                    continue;
                if (!has(doc.get(input[0]), input[1]) || !passes(doc, body))
                    continue;
                if (body.has("socialChannel") && !text(body, "socialChannel").equalsIgnoreCase(text(doc, "sourceName")))
                    continue;
                docs.add(doc);
            }
            JsonObject points = new JsonObject();
            points.add("datapoints", points(insObject, docs, start.atZoneSameInstant(zone).toLocalDate(),
                    end.atZoneSameInstant(zone).toLocalDate(), zone, size));
            JsonObject agent = new JsonObject();
            agent.add(input[2], points);
            data.add(agent);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The widgets send "+0000" offsets; the Inbox's new-document check sends UTC with milliseconds ("...:05.123Z"). */
    private static OffsetDateTime date(String text) {
        return text.endsWith("Z") ? OffsetDateTime.parse(text) : OffsetDateTime.parse(text, REQUEST_DATE);
    }

    /** Each input as {document field, value in that field, id in the reply}; tags go by name. */
    private static List<String[]> inputs(StubServer server, JsonObject body) {
        List<String[]> inputs = new ArrayList<>();
        for (String id : strings(body.get("agents")))
            inputs.add(new String[]{"searchIds", id, id});
        for (String id : strings(body.get("tags"))) {
            String name = id;
            for (JsonElement tag : SourceRoutes.list(server, "tags"))
                if (text(tag.getAsJsonObject(), "id").equals(id) || text(tag.getAsJsonObject(), "id").equals(id + ".0"))
                    name = text(tag.getAsJsonObject(), "name");
            inputs.add(new String[]{"tags", name, id});
        }
        for (String id : strings(body.get("rssFeeds")))
            inputs.add(new String[]{"rssFeedIds", id, id});
        return inputs;
    }

    private static boolean passes(JsonObject doc, JsonObject body) {
        for (String filter : FILTERS) {
            List<String> wanted = strings(body.get(filter));
            if (!wanted.isEmpty() && !wanted.contains(text(doc, filter).toLowerCase(Locale.ROOT))
                    && !wanted.contains(text(doc, filter).toUpperCase(Locale.ROOT)))
                return false;
        }
        return true;
    }

    private static JsonArray points(String insObject, List<JsonObject> docs, LocalDate first, LocalDate last, ZoneId zone, int size) {
        JsonArray points = new JsonArray();
        switch (insObject) {
            case "dateHistograms":
            case "dateReachHistograms":
            case "dateAverageSentimentHistograms":
            case "dateSentimentHistograms":
                for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
                    List<JsonObject> ofDay = new ArrayList<>();
                    for (JsonObject doc : docs)
                        if (Instant.ofEpochMilli(doc.get("date").getAsLong()).atZone(zone).toLocalDate().equals(day))
                            ofDay.add(doc);
                    points.add(dayPoint(insObject, day, ofDay));
                }
                return points;
            case "keyphraseHistograms":
                return counted(docs, "keyphrases", "keyphrase", size);
            case "countryHistograms":
                return counted(docs, "country", "country", size);
            case "posterHistograms": {
                JsonArray posters = counted(docs, "author", "poster", size);
                for (JsonElement poster : posters)
                    poster.getAsJsonObject().addProperty("id", text(poster.getAsJsonObject(), "poster").toLowerCase(Locale.ROOT));
                return posters;
            }
            case "sourceHistograms": {
                JsonArray sources = counted(docs, "sourceName", "source", size);
                for (JsonElement source : sources)
                    source.getAsJsonObject().addProperty("sourceId",
                            text(source.getAsJsonObject(), "source").toLowerCase(Locale.ROOT).replace(' ', '_'));
                return sources;
            }
            default: // genericCountHistograms
                JsonObject count = new JsonObject();
                count.addProperty("volume", docs.size());
                points.add(count);
                return points;
        }
    }

    private static JsonObject dayPoint(String insObject, LocalDate day, List<JsonObject> docs) {
        JsonObject point = new JsonObject();
        point.addProperty("date", day.toString());
        int positive = 0, negative = 0, neutral = 0, unknown = 0;
        long reach = 0;
        for (JsonObject doc : docs) {
            String sentiment = text(doc, "sentiment");
            if (sentiment.equals("p")) positive++;
            else if (sentiment.equals("v")) negative++;
            else if (sentiment.equals("n")) neutral++;
            else unknown++;
            reach += doc.has("reach") ? doc.get("reach").getAsLong() : 0;
        }
        switch (insObject) {
            case "dateReachHistograms":
                point.addProperty("volume", reach);
                break;
            case "dateAverageSentimentHistograms":
                // Positive counts 1, neutral 0, negative -1.
                int scored = positive + negative + neutral;
                point.addProperty("score", scored == 0 ? 0.0 : (positive - negative) / (double) scored);
                break;
            case "dateSentimentHistograms":
                JsonObject volume = new JsonObject();
                volume.addProperty("p", positive);
                volume.addProperty("v", negative);
                volume.addProperty("n", neutral);
                volume.addProperty("u", unknown);
                point.add("volume", volume);
                break;
            default:
                point.addProperty("volume", docs.size());
        }
        return point;
    }

    /** The values of a document field (a string or a list) with their document counts, most first. */
    private static JsonArray counted(List<JsonObject> docs, String field, String key, int size) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject doc : docs) {
            JsonElement value = doc.has(field) ? doc.get(field) : doc.get("sourceName");
            for (String item : value.isJsonArray() ? strings(value) : List.of(value.getAsString()))
                counts.merge(field.equals("country") ? item.toUpperCase(Locale.ROOT) : item, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray points = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted.subList(0, Math.min(size, sorted.size()))) {
            JsonObject point = new JsonObject();
            point.addProperty(key, e.getKey());
            point.addProperty("volume", e.getValue());
            points.add(point);
        }
        return points;
    }

    private static boolean has(JsonElement field, String value) {
        if (field == null)
            return false;
        return field.isJsonArray() ? strings(field).contains(value) : field.getAsString().equals(value);
    }

    private static List<String> strings(JsonElement value) {
        List<String> list = new ArrayList<>();
        if (value != null && value.isJsonArray())
            for (JsonElement e : value.getAsJsonArray())
                list.add(e.getAsString());
        return list;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
