/*
 * Writes the user's favourites into server.data, which GET users/favorites reads back, and serves
 * files: any name ending in .pdf gets a freshly built one-page PDF showing that name, PNGs come
 * from the files folder beside the seed (moved along with system property stubserver.data), and
 * /images rescales only those PNGs, answering 404 for any other address.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * What the Inbox and the document viewer need beyond the source and document routes: saving the
 * user's app settings (the favourite sources per company, read back by GET users/favorites) and
 * PDF files behind document links (HEAD gives the content type, GET the file, whose text is built
 * from its name), the PNG images of stubs/server/files, and the image-resize server the seed's
 * "imageParameters" name (GET /images, the keys as those parameters name them).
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

        server.route("GET", "/files/([A-Za-z0-9_-]+\\.png)", request -> {
            byte[] png = file(request.group(1));
            return png == null ? notFound() : new StubServer.Reply(200, "image/png", png);
        });
        server.route("GET", "/images", request -> resize(server, request));
    }

    /** The stand-in's own image addresses; the seed writes them with the default port. */
    private static final Pattern OWN_IMAGE = Pattern.compile("http://localhost(?::\\d+)?/files/([A-Za-z0-9_-]+\\.png)");

    /**
     * The original image (only one of this stand-in's own files) scaled to the asked width and
     * height (the aspect kept when one of them is missing), in the asked format (png, or jpg/jpeg).
     */
    private static StubServer.Reply resize(StubServer server, StubServer.Request request) throws Exception {
        JsonObject keys = server.data.getAsJsonObject("imageParameters");
        String url = request.query.get(keys.get("imageUrlKey").getAsString());
        Matcher own = OWN_IMAGE.matcher(url == null ? "" : url);
        byte[] png = own.matches() ? file(own.group(1)) : null;
        if (png == null)
            return notFound();
        String format = request.query.getOrDefault(keys.get("formatKey").getAsString(), "png").toLowerCase();
        boolean jpeg = format.equals("jpg") || format.equals("jpeg");
        if (!jpeg && !format.equals("png"))
            return StubServer.Reply.json(400, Map.of("message", "unknown format " + format));
        BufferedImage original = ImageIO.read(new ByteArrayInputStream(png));
        String w = request.query.get(keys.get("widthKey").getAsString());
        String h = request.query.get(keys.get("heightKey").getAsString());
        int width = w == null || w.isEmpty() ? 0 : Integer.parseInt(w);
        int height = h == null || h.isEmpty() ? 0 : Integer.parseInt(h);
        if (width <= 0 && height <= 0) {
            width = original.getWidth();
            height = original.getHeight();
        } else if (width <= 0) {
            width = Math.max(1, Math.round((float) height * original.getWidth() / original.getHeight()));
        } else if (height <= 0) {
            height = Math.max(1, Math.round((float) width * original.getHeight() / original.getWidth()));
        }
        BufferedImage scaled = new BufferedImage(width, height,
                jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(original, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, jpeg ? "jpg" : "png", out);
        return new StubServer.Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    /** A file of stubs/server/files (beside the seed), or null when there is none. */
    private static byte[] file(String name) throws IOException {
        Path seed = Path.of(System.getProperty("stubserver.data", "stubs/server/data.json"));
        Path file = seed.resolveSibling("files").resolve(name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static StubServer.Reply notFound() {
        return StubServer.Reply.json(404, Map.of("message", "no such image"));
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
