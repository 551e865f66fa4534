package com.obmebex.mobile;

import com.google.gson.JsonObject;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;

import java.net.BindException;

import app.categories.AppCache;
import app.gui.AuthPreferences;
import stubserver.StubServer;

/** Test fixture: starts the back-end stand-in on the app's port, waiting while another run holds it. */
public final class StandIn {

    private StandIn() {
    }

    public static StubServer start() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new StubServer(StubServer.loadSeed()).start(StubServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** A signed-in session of the seeded user (Ana, company c-100) under the given token, as sign-in leaves it. */
    public static void signIn(StubServer server, String token) {
        server.data.getAsJsonObject("sessions").addProperty(token, "u-1");
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject company = server.data.getAsJsonArray("companies").get(0).getAsJsonObject();
        AppCache.user = AuthPreferences.gson.fromJson(user, MWUser.class);
        AppCache.company = AuthPreferences.gson.fromJson(company, MWCompany.class);
        AuthPreferences.saveToken(token, System.currentTimeMillis() + 24L * 60 * 60 * 1000);
    }
}
