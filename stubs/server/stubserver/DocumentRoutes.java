/*
 * When the routes are registered, each seeded document that has "daysAgo" but no "date" gets an
 * epoch-millisecond "date" set in place, so every list and DashboardRoutes.volume can read one.
 * The GET routes build a Query from query parameters, and the POST routes build it from the
 * flattened JSON body. Query.reply first drops documents that are hidden or that fail the source,
 * id, date and filter checks. It then sorts the rest by date and folds each duplicate whose main
 * document is also listed into that document's group. Finally it pages the groups. The hide route
 * appends to a seeded document's "hiddenFrom", so the change lasts for later requests. out returns
 * a deep copy without the server's own fields.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Documents of the mobile BFF: the lists of a source (documentService documents, tagged documents),
 * the filtered and duplicate lists, the boolean search, one document by id and hiding. Seeded from
 * the "documents" key; a seeded document's own fields are the app's Document fields, and these
 * stay on the server: "daysAgo" (its age when the server starts, turned into "date"), "searchIds"
 * and "rssFeedIds" (the sources it was found by; tags go by the document's "tags" names),
 * "duplicateOf" (the id of the document it duplicates) and "hiddenFrom" (source ids it is hidden
 * from, "*" for all).
 */
class DocumentRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] SERVER_FIELDS = {"daysAgo", "searchIds", "rssFeedIds", "duplicateOf", "hiddenFrom"};
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ss.SSSXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ssXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    static void register(StubServer server) {
        long now = System.currentTimeMillis();
        for (JsonElement e : SourceRoutes.list(server, "documents")) {
            JsonObject doc = e.getAsJsonObject();
            if (doc.has("daysAgo") && !doc.has("date"))
                doc.addProperty("date", now - (long) (doc.get("daysAgo").getAsDouble() * DAY));
        }

        // One source given as agents=<searchId> or rssFeeds=<feedId>.
        server.route("GET", "/mobile-bff/documentService/v1/documents", SourceRoutes.signedIn(server, request -> {
            Query q = new Query(request.query);
            q.agents = single(request.query.get("agents"));
            q.rssFeeds = single(request.query.get("rssFeeds"));
            return StubServer.Reply.json(q.reply(server));
        }));
        // The documents carrying a tag, by the tag's name.
        server.route("GET", "/mobile-bff/tagservice/v1/tags/taggeddocuments", SourceRoutes.signedIn(server, request -> {
            Query q = new Query(request.query);
            q.tags = single(request.query.get("tagName"));
            return StubServer.Reply.json(q.reply(server));
        }));
        // Sources and filter arrays, and documentIds (the duplicates of a document).
        server.route("POST", "/mobile-bff/documentService/v1/documents", SourceRoutes.signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            Query q = new Query(flat(body));
            q.agents = strings(body.get("agents"));
            q.rssFeeds = strings(body.get("rssFeeds"));
            q.tags = strings(body.get("tags"));
            q.ids = strings(body.get("documentIds"));
            if (q.ids != null) {
                q.group = false;
                q.pageSize = Integer.MAX_VALUE;
            }
            for (String key : new String[]{"sentiment", "country", "language", "source", "keyphrase"})
                if (strings(body.get(key)) != null)
                    q.filters.put(key, strings(body.get(key)));
            return StubServer.Reply.json(q.reply(server));
        }));
        // A booleanQuery of terms "field:value" joined by AND, where "id" is the document id.
        server.route("POST", "/mobile-bff/documentService/v1/documentsBySearch", SourceRoutes.signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            Query q = new Query(flat(body));
            q.group = false;
            String query = body.has("booleanQuery") ? body.get("booleanQuery").getAsString() : "";
            for (String term : query.split(" AND ")) {
                int colon = term.indexOf(':');
                if (colon < 0)
                    continue;
                String key = term.substring(0, colon).trim();
                List<String> value = List.of(term.substring(colon + 1).trim());
                if (key.equals("id"))
                    q.ids = value;
                else
                    q.filters.put(key, value);
            }
            return StubServer.Reply.json(q.reply(server));
        }));
        // Body {documentIds, searchId}; the documents drop out of that source's lists.
        server.route("POST", "/mobile-bff/documentService/v1/documents/hide", SourceRoutes.signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            String source = body.has("searchId") ? body.get("searchId").getAsString() : "*";
            int modified = 0;
            for (String id : strings(body.get("documentIds"))) {
                JsonObject doc = find(server, id);
                if (doc == null)
                    continue;
                if (!doc.has("hiddenFrom"))
                    doc.add("hiddenFrom", new JsonArray());
                doc.getAsJsonArray("hiddenFrom").add(source);
                modified++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("nrDocumentsModified", modified);
            return StubServer.Reply.json(reply);
        }));
        // One document, flat; its body only with additionalFields=body.
        server.route("GET", "/mobile-bff/documentService/v1/documents/([^/]+)", SourceRoutes.signedIn(server, request -> {
            JsonObject doc = find(server, request.group(1));
            if (doc == null)
                return StubServer.Reply.json(404, Map.of("message", "no document " + request.group(1)));
            return StubServer.Reply.json(out(doc, "body".equals(request.query.get("additionalFields"))));
        }));
    }

    static JsonObject find(StubServer server, String id) {
        for (JsonElement e : SourceRoutes.list(server, "documents"))
            if (e.getAsJsonObject().get("documentId").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    /** A list request: sources, filters, dates, paging and grouping of duplicates. */
    private static class Query {
        List<String> agents, rssFeeds, tags, ids;
        final Map<String, List<String>> filters = new LinkedHashMap<>();
        final Long start, end;
        final int page, groupFrom, cap;
        int pageSize;
        boolean group;
        final boolean withBody, ascending;

        Query(Map<String, String> params) {
            start = date(params.get("dateStart"));
            end = date(params.get("dateEnd"));
            page = number(params.get("page"), 0);
            pageSize = number(params.get("pageSize"), 10);
            groupFrom = number(params.get("groupFrom"), 0);
            // Without a cap (the BFF list asks for none) a group carries up to 20 duplicates.
            cap = number(params.get("selriTecCapSize"), 20);
            group = !"none".equals(params.get("groupOption"));
            withBody = String.valueOf(params.get("additionalFields")).contains("body");
            ascending = "ASC".equalsIgnoreCase(params.get("sortOrder"));
        }

        JsonObject reply(StubServer server) {
            Set<String> tagNames = tagNames(server);
            Set<String> sources = new HashSet<>();
            for (List<String> ids : java.util.Arrays.asList(agents, rssFeeds))
                if (ids != null)
                    sources.addAll(ids);
            if (tags != null)
                sources.addAll(tagIdsOf(server, tagNames));
            List<JsonObject> matched = new ArrayList<>();
            for (JsonElement e : SourceRoutes.list(server, "documents")) {
                JsonObject doc = e.getAsJsonObject();
                if (matches(doc, tagNames, sources))
                    matched.add(doc);
            }
            Comparator<JsonObject> byDate = Comparator.comparingLong(d -> d.get("date").getAsLong());
            matched.sort(ascending ? byDate : byDate.reversed());

            // Grouping ("close"): a duplicate whose document is listed too goes into that document's group.
            Map<String, List<JsonObject>> duplicates = new LinkedHashMap<>();
            List<JsonObject> groups = new ArrayList<>();
            Set<String> listed = new HashSet<>();
            for (JsonObject doc : matched)
                listed.add(doc.get("documentId").getAsString());
            for (JsonObject doc : matched) {
                String main = doc.has("duplicateOf") ? doc.get("duplicateOf").getAsString() : null;
                if (group && main != null && listed.contains(main))
                    duplicates.computeIfAbsent(main, k -> new ArrayList<>()).add(doc);
                else
                    groups.add(doc);
            }

            JsonArray documents = new JsonArray();
            int from = (int) Math.min((long) groupFrom + (long) page * pageSize, groups.size());
            int to = (int) Math.min((long) from + pageSize, groups.size());
            for (JsonObject doc : groups.subList(from, to)) {
                JsonObject item = out(doc, withBody);
                List<JsonObject> dups = duplicates.getOrDefault(doc.get("documentId").getAsString(), List.of());
                if (!dups.isEmpty()) {
                    JsonArray shown = new JsonArray();
                    JsonArray remaining = new JsonArray();
                    for (JsonObject dup : dups) {
                        if (shown.size() < cap)
                            shown.add(out(dup, withBody));
                        else
                            remaining.add(dup.get("documentId"));
                    }
                    item.add("selriTec", shown);
                    item.add("remainingSelriTecIds", remaining);
                    item.addProperty("selriTecCount", dups.size());
                    item.addProperty("duplicatesExist", true);
                }
                documents.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("documents", documents);
            reply.addProperty("totalGroups", groups.size());
            reply.addProperty("totalDocuments", matched.size());
            reply.addProperty("page", page);
            reply.addProperty("pageSize", pageSize == Integer.MAX_VALUE ? matched.size() : pageSize);
            reply.addProperty("totalPages", pageSize == Integer.MAX_VALUE ? 1 : (groups.size() + pageSize - 1) / pageSize);
            reply.addProperty("sortField", "date");
            reply.addProperty("sortOrder", ascending ? "ASC" : "DESC");
            return reply;
        }

        private boolean matches(JsonObject doc, Set<String> tagNames, Set<String> sources) {
            if (ids != null && !ids.contains(doc.get("documentId").getAsString()))
                return false;
            Set<String> hidden = new HashSet<>(strings(doc.get("hiddenFrom"), List.of()));
            if (hidden.contains("*") || hidden.stream().anyMatch(sources::contains))
                return false;
            boolean anySource = agents != null || rssFeeds != null || tags != null;
            if (anySource && !(intersects(agents, doc.get("searchIds")) || intersects(rssFeeds, doc.get("rssFeedIds"))
                    || (tags != null && intersects(new ArrayList<>(tagNames), doc.get("tags")))))
                return false;
            long date = doc.get("date").getAsLong();
            if ((start != null && date < start) || (end != null && date > end))
                return false;
            for (Map.Entry<String, List<String>> filter : filters.entrySet()) {
                String key = filter.getKey();
                JsonElement value = doc.get(key.equals("keyphrase") ? "keyphrases" : key.equals("source") ? "sourceName" : key);
                // In any case; a source by the id the source histograms give it ("Daily Ledger" is daily_ledger).
                if (value == null || Collections.disjoint(plain(filter.getValue()), plain(strings(value.isJsonArray() ? value : wrap(value)))))
                    return false;
            }
            return true;
        }

        /** The names of the asked tags, given by name or by id. */
        private Set<String> tagNames(StubServer server) {
            Set<String> names = new HashSet<>();
            if (tags == null)
                return names;
            for (JsonElement e : SourceRoutes.list(server, "tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tags.contains(tag.get("name").getAsString()) || tags.contains(tag.get("id").getAsString()))
                    names.add(tag.get("name").getAsString());
            }
            return names;
        }

        private Set<String> tagIdsOf(StubServer server, Set<String> names) {
            Set<String> ids = new HashSet<>();
            for (JsonElement e : SourceRoutes.list(server, "tags"))
                if (names.contains(e.getAsJsonObject().get("name").getAsString()))
                    ids.add(e.getAsJsonObject().get("id").getAsString());
            return ids;
        }
    }

    /** The document as the app gets it: without the server's own fields, and its body only if asked. */
    static JsonObject out(JsonObject doc, boolean withBody) {
        JsonObject copy = doc.deepCopy();
        for (String field : SERVER_FIELDS)
            copy.remove(field);
        if (!withBody)
            copy.remove("body");
        return copy;
    }

    private static boolean intersects(List<String> wanted, JsonElement have) {
        if (wanted == null || have == null)
            return false;
        for (String value : strings(have, List.of()))
            if (wanted.contains(value))
                return true;
        return false;
    }

    private static List<String> plain(List<String> values) {
        List<String> plain = new ArrayList<>();
        for (String value : values)
            plain.add(value.toLowerCase(Locale.ROOT).replace(' ', '_'));
        return plain;
    }

    private static JsonArray wrap(JsonElement value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static List<String> single(String value) {
        return value == null || value.isEmpty() ? null : List.of(value);
    }

    private static List<String> strings(JsonElement value) {
        return strings(value, null);
    }

    private static List<String> strings(JsonElement value, List<String> none) {
        if (value == null || !value.isJsonArray())
            return none;
        List<String> list = new ArrayList<>();
        for (JsonElement e : value.getAsJsonArray())
            list.add(e.getAsString());
        return list;
    }

    /** The plain values of a JSON body, as the query of a GET gives them. */
    private static Map<String, String> flat(JsonObject body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return params;
    }

    private static int number(String value, int none) {
        return value == null || value.isEmpty() ? none : Integer.parseInt(value);
    }

    /**
     * An ISO date with a zone ("Z", "+0000", "+00:00"). The app puts dates into the query without
     * encoding them, so a "+" arrives as a space.
     */
    private static Long date(String value) {
        if (value == null || value.isEmpty() || value.equals("null"))
            return null;
        String text = value.replace(' ', '+');
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format).parse(text).getTime();
            } catch (ParseException ignored) {
                // the next format
            }
        }
        throw new IllegalArgumentException("date " + value);
    }
}
