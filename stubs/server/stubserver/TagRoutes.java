package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tags of documents (tagservice/v1): save a tag on a document (creating it when new),
 * remove a tag from a document, bulk add/remove on several documents. A document's tags are
 * the names in its "tags" array (the "documents" key); the tag list itself is the "tags" key that
 * SourceRoutes serves as GET sources/v1/tags, so a created tag is listed there afterwards.
 */
class TagRoutes {

    static final String BASE = "/mobile-bff/tagservice/v1/tags";

    static void register(StubServer server) {
        // Body {name, id (the document id), matchSentence}; replies {id} of the tag.
        server.route("POST", BASE, SourceRoutes.signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : null;
            String docId = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : null;
            JsonObject doc = docId == null ? null : DocumentRoutes.find(server, docId);
            if (name == null || name.trim().isEmpty() || doc == null)
                return StubServer.Reply.json(400, Map.of("message", "tag name and a known document id are needed"));
            JsonObject tag = byName(server, name);
            if (tag == null)
                tag = create(server, request, name);
            tag.addProperty("lastUsed", System.currentTimeMillis());
            addName(doc, name);
            JsonObject reply = new JsonObject();
            reply.add("id", tag.get("id"));
            return StubServer.Reply.json(reply);
        }));

        // The tag leaves the document.
        server.route("DELETE", BASE + "/([^/]+)/taggeddocuments/([^/]+)", SourceRoutes.signedIn(server, request -> {
            JsonObject tag = byId(server, request.group(1));
            JsonObject doc = DocumentRoutes.find(server, request.group(2));
            if (tag == null || doc == null)
                return StubServer.Reply.json(404, Map.of("message", "no such tag or document"));
            removeName(doc, tag.get("name").getAsString());
            return StubServer.Reply.json(new JsonObject());
        }));

        // Body {tagIds, tagNames, documentIds}: the tags (by id, and new ones by name) are added
        // to every document; with /remove the tags by id leave them.
        server.route("POST", BASE + "/documents(/remove)?", SourceRoutes.signedIn(server, request -> {
            boolean remove = request.match.group(1) != null;
            JsonObject body = request.json().getAsJsonObject();
            List<String> names = new ArrayList<>();
            for (String id : strings(body.get("tagIds"))) {
                JsonObject tag = byId(server, id);
                if (tag != null)
                    names.add(tag.get("name").getAsString());
            }
            if (!remove) {
                for (String name : strings(body.get("tagNames"))) {
                    JsonObject tag = byName(server, name);
                    if (tag == null)
                        tag = create(server, request, name);
                    names.add(name);
                }
            }
            int modified = 0;
            for (String docId : strings(body.get("documentIds"))) {
                JsonObject doc = DocumentRoutes.find(server, docId);
                if (doc == null)
                    continue;
                for (String name : names) {
                    if (remove)
                        removeName(doc, name);
                    else
                        addName(doc, name);
                }
                modified++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("nrDocumentsModified", modified);
            return StubServer.Reply.json(reply);
        }));
    }

    static JsonObject byName(StubServer server, String name) {
        for (JsonElement e : SourceRoutes.list(server, "tags"))
            if (e.getAsJsonObject().get("name").getAsString().equals(name))
                return e.getAsJsonObject();
        return null;
    }

    static JsonObject byId(StubServer server, String id) {
        for (JsonElement e : SourceRoutes.list(server, "tags"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject create(StubServer server, StubServer.Request request, String name) {
        JsonArray tags = server.data.getAsJsonArray("tags");
        if (tags == null) {
            tags = new JsonArray();
            server.data.add("tags", tags);
        }
        long next = 1;
        for (JsonElement e : tags)
            next = Math.max(next, e.getAsJsonObject().get("id").getAsLong() + 1);
        JsonObject user = AuthRoutes.userFor(server, request);
        JsonObject tag = new JsonObject();
        tag.addProperty("id", next);
        tag.addProperty("name", name);
        tag.add("companyId", AuthRoutes.companyFor(server, request).get("_id"));
        tag.add("userId", user.get("_id"));
        tag.addProperty("lastUsed", System.currentTimeMillis());
        tag.addProperty("hidden", false);
        tags.add(tag);
        return tag;
    }

    private static void addName(JsonObject doc, String name) {
        JsonArray names = doc.has("tags") && doc.get("tags").isJsonArray() ? doc.getAsJsonArray("tags") : new JsonArray();
        if (!names.contains(new JsonPrimitive(name)))
            names.add(name);
        doc.add("tags", names);
    }

    private static void removeName(JsonObject doc, String name) {
        if (doc.has("tags") && doc.get("tags").isJsonArray())
            doc.getAsJsonArray("tags").remove(new JsonPrimitive(name));
    }

    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element != null && element.isJsonArray())
            for (JsonElement e : element.getAsJsonArray())
                out.add(e.getAsString());
        return out;
    }
}
