package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * What the Inbox and the document viewer need beyond the source and document routes: saving the
 * user's app settings (the favourite sources per company, read back by GET users/favorites) and
 * PDF files behind document links (HEAD gives the content type, GET the file, whose text is built
 * from its name).
 */
class ContentRoutes {

    private static final String USER_SERVICE = "/mobile-bff/user-service/v1";

    static void register(StubServer server) {
        // Body {"user":{"email":..., "appSettings":{"favorites":{companyId:[...]}}}}; only the
        // signed-in user's own settings can be written.
        server.route("PUT", USER_SERVICE + "/user/([^/]+)", request -> {
            JsonObject user = AuthRoutes.userFor(server, request);
            if (user == null)
                return StubServer.Reply.json(401, Map.of("message", "not signed in"));
            String userId = request.group(1);
            if (!userId.equals(user.get("_id").getAsString()))
                return StubServer.Reply.json(403, Map.of("message", "not this user's settings"));
            JsonObject body = request.json().getAsJsonObject();
            JsonObject sent = body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
            JsonObject settings = sent.has("appSettings") ? sent.getAsJsonObject("appSettings") : new JsonObject();
            if (!server.data.has("favorites"))
                server.data.add("favorites", new JsonObject());
            JsonObject favorites = server.data.getAsJsonObject("favorites");
            JsonObject stored = favorites.has(userId) ? favorites.getAsJsonObject(userId) : new JsonObject();
            if (settings.has("favorites"))
                for (Map.Entry<String, JsonElement> company : settings.getAsJsonObject("favorites").entrySet())
                    stored.add(company.getKey(), company.getValue());
            favorites.add(userId, stored);
            JsonObject appSettings = new JsonObject();
            appSettings.add("favorites", stored);
            JsonObject reply = new JsonObject();
            reply.addProperty("_id", userId);
            reply.add("appSettings", appSettings);
            return StubServer.Reply.json(reply);
        });

        server.route("HEAD", "/files/([^/]+\\.pdf)", request ->
                new StubServer.Reply(200, "application/pdf", new byte[0]));
        server.route("GET", "/files/([^/]+\\.pdf)", request ->
                new StubServer.Reply(200, "application/pdf", pdf(request.group(1))));
    }

    /** A one-page PDF showing the file's name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
