package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Sign-in and session routes of the back-end stand-in: tokens are handed out for the seeded users' passwords. */
class AuthRoutes {

    static void register(StubServer server) {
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
        String userId = sessions.get(token).getAsString();
        for (JsonElement user : server.data.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("_id").getAsString().equals(userId))
                return user.getAsJsonObject();
        return null;
    }
}
