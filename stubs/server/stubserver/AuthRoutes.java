/*
 * Answers the sign-in, user, company, start-up and device calls from the JSON in server.data, so
 * every token, refresh token, saved device and favourite lives only in that object. A token is an
 * opaque "tok-" string mapped to a user id in "sessions" and to a company id in
 * "sessionCompanies"; newSession writes both, and userFor and companyFor read them back for every
 * later call. No route here checks the "expires" values it sends, so a token handed out is never
 * refused for its age.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Sign-in and session routes of the back-end stand-in: the Auth0 tenant's token endpoint, the user
 * service's sign-in, user, token refresh and company calls, the start-up configuration (entitlements,
 * favorites, server options, image parameters), push devices and the app version check. Tokens are
 * handed out for the seeded users' passwords only; a token names its user and company in "sessions"
 * and "sessionCompanies".
 */
class AuthRoutes {

    private static final String USER_SERVICE = "/mobile-bff/user-service/v1";
    /** How long a token lasts: one day, in milliseconds. */
    private static final long TOKEN_LIFETIME = 24L * 60 * 60 * 1000;

    static void register(StubServer server) {
        // Auth0: resource-owner password (realm) grant and refresh.
        server.route("POST", "/oauth/token", r -> auth0Token(server, r));
        // User service sign-in and the user of an identity token / SSO token.
        server.route("POST", USER_SERVICE + "/users/authenticate", r -> authenticate(server, r));
        server.route("GET", USER_SERVICE + "/users", r -> userResponse(server, r, r.header("Authorization")));
        server.route("GET", USER_SERVICE + "/sso/users", r -> userResponse(server, r, r.header("Authorization")));
        server.route("GET", USER_SERVICE + "/users/refreshToken", r -> refreshToken(server, r));
        server.route("GET", "/mobile-emp-bff/user-service/v1/external_users", r -> externalUser(server, r));
        server.route("GET", USER_SERVICE + "/users/user_info", r -> userInfo(server, r));
        server.route("GET", "/mobile-bff/entitlement/v1/entitlements/all", r -> perUser(server, r, "entitlements"));
        server.route("GET", USER_SERVICE + "/users/favorites", r -> favorites(server, r));
        server.route("GET", USER_SERVICE + "/company/byUser/([^/]+)", r -> companiesByUser(server, r));
        server.route("GET", USER_SERVICE + "/user/switchCompany/([^/]+)", r -> switchCompany(server, r));
        server.route("GET", "/mobile-bff/options/v1/serverOptions", r -> serverOptions(server, r));
        server.route("GET", "/mobile-bff/imageService/v1/parameters", r -> imageParameters(server, r));
        server.route("GET", "/notificationsService/v1/devices/([^/]+)", r -> device(server, r));
        server.route("PUT", "/mobile-bff/tagservice/v1/tags/subscription/device", r -> saveDevice(server, r));
        // App version check.
        server.route("GET", "/version/check/([^/]+)/version/(\\d+)/(\\d+)/(\\d+)", r -> versionCheck(server, r));
    }

    /** The seeded user whose token the request's Authorization header carries, or null. */
    static JsonObject userFor(StubServer server, StubServer.Request request) {
        String token = request.header("Authorization");
        if (token == null)
            return null;
        token = token.replaceFirst("^Bearer ", "");
        JsonObject sessions = server.data.getAsJsonObject("sessions");
        if (sessions == null || !sessions.has(token))
            return null;
        return userById(server, sessions.get(token).getAsString());
    }

    /** The company the request's token is signed in to (the user's own company by default), or null. */
    static JsonObject companyFor(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return null;
        String token = request.header("Authorization").replaceFirst("^Bearer ", "");
        JsonObject sessionCompanies = object(server.data, "sessionCompanies");
        String companyId = sessionCompanies.has(token) ? sessionCompanies.get(token).getAsString()
                : user.get("companyId").getAsString();
        return companyById(server, companyId);
    }

    static JsonObject userById(StubServer server, String userId) {
        for (JsonElement user : server.data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("_id").getAsString().equals(userId))
                return user.getAsJsonObject();
        return null;
    }

    static JsonObject companyById(StubServer server, String companyId) {
        for (JsonElement company : server.data.getAsJsonArray("companies"))
            if (company.getAsJsonObject().get("_id").getAsString().equals(companyId))
                return company.getAsJsonObject();
        return null;
    }

    /** The object under this key, created (or put in place of a non-object) when missing. */
    static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject())
            parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    /** The seeded user with this e-mail and password, or null. */
    private static JsonObject checkPassword(StubServer server, String email, String password) {
        if (email == null || password == null)
            return null;
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim())
                    && user.get("password").getAsString().equals(password))
                return user;
        }
        return null;
    }

    /** Hands out a new token for the user, signed in to the given company. */
    private static String newSession(StubServer server, JsonObject user, String companyId) {
        String token = "tok-" + UUID.randomUUID();
        object(server.data, "sessions").addProperty(token, user.get("_id").getAsString());
        object(server.data, "sessionCompanies").addProperty(token, companyId);
        return token;
    }

    /** The user as the app's MWUser reads it (no password). */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("companyIds");
        return copy;
    }

    private static JsonObject userReply(StubServer server, JsonObject user, String token, String companyId) {
        JsonObject reply = new JsonObject();
        reply.add("user", publicUser(user));
        reply.add("company", companyById(server, companyId));
        reply.addProperty("token", token);
        reply.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        reply.addProperty("success", true);
        return reply;
    }

    private static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Map.of("message", "Wrong email or password"));
    }

    private static StubServer.Reply authenticate(StubServer server, StubServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String email = body.has("email") ? body.get("email").getAsString()
                : body.has("username") ? body.get("username").getAsString() : null;
        String password = body.has("password") ? body.get("password").getAsString() : null;
        JsonObject user = checkPassword(server, email, password);
        if (user == null)
            return unauthorized();
        String companyId = user.get("companyId").getAsString();
        return StubServer.Reply.json(userReply(server, user, newSession(server, user, companyId), companyId));
    }

    /**
     * Unlike Auth0's token endpoint, client_id, audience, scope and realm are never read, and any
     * grant_type other than refresh_token, an empty one included, is taken as a password grant;
     * the id_token returned is the same opaque string as the access_token, not a signed JWT.
     */
    private static StubServer.Reply auth0Token(StubServer server, StubServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String grant = body.has("grant_type") ? body.get("grant_type").getAsString() : "";
        JsonObject user;
        if (grant.equals("refresh_token")) {
            String refresh = body.has("refresh_token") ? body.get("refresh_token").getAsString() : "";
            JsonObject refreshTokens = object(server.data, "refreshTokens");
            user = refreshTokens.has(refresh) ? userById(server, refreshTokens.get(refresh).getAsString()) : null;
        } else {
            user = checkPassword(server, body.has("username") ? body.get("username").getAsString() : null,
                    body.has("password") ? body.get("password").getAsString() : null);
        }
        // An unknown refresh token gets the same 403 and wording as a bad password, where Auth0
        // reports the refresh token itself as unknown or invalid.
        if (user == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "Wrong email or password.");
            return StubServer.Reply.json(403, error);
        }
        String token = newSession(server, user, user.get("companyId").getAsString());
        // Every grant, refresh grants included, adds a fresh refresh token and leaves the old one
        // usable in "refreshTokens"; Auth0 gives a refresh token only when offline_access is asked
        // for, and without rotation returns none on a refresh grant.
        String refresh = "ref-" + UUID.randomUUID();
        object(server.data, "refreshTokens").addProperty(refresh, user.get("_id").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("id_token", token);
        reply.addProperty("access_token", token);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", TOKEN_LIFETIME / 1000);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply userResponse(StubServer server, StubServer.Request request, String token) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject company = companyFor(server, request);
        return StubServer.Reply.json(userReply(server, user, token.replaceFirst("^Bearer ", ""),
                company.get("_id").getAsString()));
    }

    private static StubServer.Reply refreshToken(StubServer server, StubServer.Request request) {
        String refresh = request.header("Authorization");
        JsonObject refreshTokens = object(server.data, "refreshTokens");
        JsonObject user = refresh != null && refreshTokens.has(refresh)
                ? userById(server, refreshTokens.get(refresh).getAsString()) : userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject reply = new JsonObject();
        reply.addProperty("token", newSession(server, user, user.get("companyId").getAsString()));
        reply.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        reply.addProperty("success", true);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply externalUser(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject entitlements = object(object(server.data, "entitlements"), user.get("_id").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("email", user.get("email").getAsString());
        reply.addProperty("firstName", user.get("firstName").getAsString());
        reply.addProperty("lastName", user.get("lastName").getAsString());
        reply.addProperty("fullName", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
        reply.addProperty("lang", user.get("language").getAsString());
        reply.addProperty("userId", user.get("_id").getAsString());
        reply.addProperty("companyId", companyFor(server, request).get("_id").getAsString());
        reply.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        reply.addProperty("usPremiumContent", entitlements.has("usPremiumContent") && entitlements.get("usPremiumContent").getAsBoolean());
        reply.addProperty("germanPremiumContent", entitlements.has("germanPremiumContent") && entitlements.get("germanPremiumContent").getAsBoolean());
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply userInfo(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject reply = new JsonObject();
        reply.add("user", publicUser(user));
        reply.add("company", companyFor(server, request));
        return StubServer.Reply.json(reply);
    }

    /** A per-user object of the seed (e.g. entitlements), empty when the user has none. */
    private static StubServer.Reply perUser(StubServer server, StubServer.Request request, String key) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        return StubServer.Reply.json(object(object(server.data, key), user.get("_id").getAsString()));
    }

    private static StubServer.Reply favorites(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject reply = new JsonObject();
        reply.add("favorites", object(object(server.data, "favorites"), user.get("_id").getAsString()));
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply companiesByUser(StubServer server, StubServer.Request request) {
        JsonObject caller = userFor(server, request);
        if (caller == null)
            return unauthorized();
        JsonObject user = userById(server, request.group(1));
        if (user == null || !user.get("_id").equals(caller.get("_id")))
            return StubServer.Reply.json(403, Map.of("message", "not your user"));
        JsonArray companies = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("companyIds")) {
            JsonObject company = companyById(server, id.getAsString());
            if (company != null)
                companies.add(company);
        }
        return StubServer.Reply.json(companies);
    }

    private static StubServer.Reply switchCompany(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        String companyId = request.group(1);
        boolean member = false;
        for (JsonElement id : user.getAsJsonArray("companyIds"))
            member |= id.getAsString().equals(companyId);
        JsonObject company = companyById(server, companyId);
        if (!member || company == null)
            return StubServer.Reply.json(403, Map.of("message", "no access to company " + companyId, "success", false));
        JsonObject reply = new JsonObject();
        reply.addProperty("token", newSession(server, user, companyId));
        reply.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        reply.add("company", company);
        reply.addProperty("success", true);
        return StubServer.Reply.json(reply);
    }

    private static StubServer.Reply serverOptions(StubServer server, StubServer.Request request) {
        if (userFor(server, request) == null)
            return unauthorized();
        JsonObject options = object(server.data, "serverOptions").deepCopy();
        String host = request.header("Host");
        options.addProperty("mwAnalyticsHost", "http://" + (host != null ? host : "localhost:" + StubServer.DEFAULT_PORT));
        return StubServer.Reply.json(options);
    }

    private static StubServer.Reply imageParameters(StubServer server, StubServer.Request request) {
        if (userFor(server, request) == null)
            return unauthorized();
        return StubServer.Reply.json(object(server.data, "imageParameters"));
    }

    /** The stored push device of a token, 404 when the device was never saved. */
    private static StubServer.Reply device(StubServer server, StubServer.Request request) {
        if (userFor(server, request) == null)
            return unauthorized();
        JsonObject devices = object(server.data, "devices");
        String token = request.group(1);
        if (!devices.has(token))
            return StubServer.Reply.json(404, Map.of("message", "unknown device"));
        return StubServer.Reply.json(devices.get(token));
    }

    /** Stores the device under its token (an old token's entry moves to the new one). */
    private static StubServer.Reply saveDevice(StubServer server, StubServer.Request request) {
        JsonObject user = userFor(server, request);
        if (user == null)
            return unauthorized();
        JsonObject device = request.json().getAsJsonObject();
        if (!device.has("token") || device.get("token").isJsonNull())
            return StubServer.Reply.json(400, Map.of("message", "token missing"));
        JsonObject devices = object(server.data, "devices");
        if (device.has("oldToken") && !device.get("oldToken").isJsonNull())
            devices.remove(device.get("oldToken").getAsString());
        device.addProperty("userId", user.get("_id").getAsString());
        devices.add(device.get("token").getAsString(), device);
        return StubServer.Reply.json(Map.of("message", "OK"));
    }

    /**
     * Compares the asking version with the seed's "appVersion" (minimum and latest, "M.m.d"):
     * below the minimum must update, below the latest may update.
     */
    private static StubServer.Reply versionCheck(StubServer server, StubServer.Request request) {
        int[] asked = {Integer.parseInt(request.group(2)), Integer.parseInt(request.group(3)), Integer.parseInt(request.group(4))};
        JsonObject versions = object(server.data, "appVersion");
        String status = "ok";
        if (versions.has("minimum") && compare(asked, versions.get("minimum").getAsString()) < 0)
            status = "force_update";
        else if (versions.has("latest") && compare(asked, versions.get("latest").getAsString()) < 0)
            status = "suggest_update";
        return StubServer.Reply.json(Map.of("status", status));
    }

    private static int compare(int[] version, String other) {
        String[] parts = other.split("\\.");
        for (int i = 0; i < 3; i++) {
            int o = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            if (version[i] != o)
                return Integer.compare(version[i], o);
        }
        return 0;
    }
}
