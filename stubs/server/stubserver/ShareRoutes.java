package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * share/v1/document/email: body {documentId, recipients, subject, description}. Result codes as
 * the app reads them: 0 sent (kept under "sharedByEmail"), 1 forbiddenRecipients (addresses
 * outside the user's company domain), 3 an unknown document, 4 invalidFields (no recipients, or
 * an address that is not one). No recipients at all answers 400.
 */
class ShareRoutes {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(StubServer server) {
        server.route("POST", "/mobile-bff/share/v1/document/email", SourceRoutes.signedIn(server, request -> {
            JsonObject body = request.json().getAsJsonObject();
            JsonObject reply = new JsonObject();
            JsonArray recipients = body.has("recipients") && body.get("recipients").isJsonArray()
                    ? body.getAsJsonArray("recipients") : null;
            if (recipients == null || recipients.size() == 0)
                return StubServer.Reply.json(400, java.util.Map.of("message", "recipients are required"));

            String docId = body.has("documentId") && !body.get("documentId").isJsonNull()
                    ? body.get("documentId").getAsString() : null;
            JsonObject user = AuthRoutes.userFor(server, request);
            String email = user.get("email").getAsString();
            String domain = email.substring(email.indexOf('@') + 1);

            List<String> invalid = new ArrayList<>();
            List<String> forbidden = new ArrayList<>();
            for (JsonElement e : recipients) {
                String to = e.getAsString();
                if (!EMAIL.matcher(to).matches())
                    invalid.add(to);
                else if (!to.endsWith("@" + domain))
                    forbidden.add(to);
            }
            if (!invalid.isEmpty()) {
                reply.addProperty("resultCode", 4);
                reply.add("invalidFields", StubServer.GSON.toJsonTree(invalid));
            } else if (!forbidden.isEmpty()) {
                reply.addProperty("resultCode", 1);
                reply.add("forbiddenRecipients", StubServer.GSON.toJsonTree(forbidden));
            } else if (docId == null || DocumentRoutes.find(server, docId) == null) {
                reply.addProperty("resultCode", 3);
            } else {
                JsonArray sent = server.data.getAsJsonArray("sharedByEmail");
                if (sent == null) {
                    sent = new JsonArray();
                    server.data.add("sharedByEmail", sent);
                }
                JsonObject record = new JsonObject();
                record.addProperty("documentId", docId);
                record.add("recipients", recipients);
                record.add("subject", body.get("subject"));
                record.add("description", body.get("description"));
                record.add("userId", user.get("_id"));
                sent.add(record);
                reply.addProperty("resultCode", 0);
            }
            return StubServer.Reply.json(reply);
        }));
    }
}
