package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back-end (mobile BFF, web app host, user service and sign-in), for local runs and
 * tests. It keeps its state in memory, seeded from stubs/server/data.json, and computes each reply from the
 * request: what a PUT or POST stores, a later GET returns. The routes of each area are registered by the
 * classes listed in {@link #StubServer(JsonObject)}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One route's work: the reply to a request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        public Matcher match;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String group(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty())
                    return e.getValue().get(0);
            return null;
        }

        public JsonElement json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return json(200, value);
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** The in-memory state; handlers read and change it under this object's lock. */
    public final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    /** The method and path of each request served, in order (tests count the calls the app makes). */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public StubServer(JsonObject data) {
        this.data = data;
        AuthRoutes.register(this);
        SourceRoutes.register(this);
        DocumentRoutes.register(this);
        ExploreRoutes.register(this);
        NotificationRoutes.register(this);
        WhatsNewRoutes.register(this);
        LinkRoutes.register(this);
        DashboardRoutes.register(this);
        TagRoutes.register(this);
        ShareRoutes.register(this);
        ContentRoutes.register(this);
    }

    public static JsonObject loadSeed() throws IOException {
        Path seed = Path.of(System.getProperty("stubserver.data", "stubs/server/data.json"));
        return JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    }

    /** Registers a handler for a method and a path pattern (a regex over the whole path, groups for ids). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null)
            http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            served.add(request.method + " " + request.path);
            reply = dispatch(request);
        } catch (Exception e) {
            reply = Reply.json(500, Map.of("message", String.valueOf(e)));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public Reply dispatch(Request request) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(request.method))
                continue;
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches()) {
                request.match = m;
                synchronized (data) {
                    return route.handler.handle(request);
                }
            }
        }
        return Reply.json(404, Map.of("message", "no route for " + request.method + " " + request.path));
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), query,
                exchange.getRequestHeaders(), body);
    }

    /** Starts the stand-in on the port given as the first argument (default 8089) until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(loadSeed()).start(port);
        System.out.println("stub server listening on http://localhost:" + port);
    }
}
