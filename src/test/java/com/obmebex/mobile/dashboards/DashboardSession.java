package com.obmebex.mobile.dashboards;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.meltwaterkit.authentication.models.MWUser;
import com.obmebex.mobile.JvmAndroidKeyStore;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.restful.ConstantsHelper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.analytics2.AnalyticsTracker;
import app.categories.AppCache;
import app.gui.AssistantManager;
import app.gui.AuthPreferences;
import stubserver.StubServer;

/** Test fixture: the stand-in back-end with Ana (company c-100) signed in and her searches loaded. */
final class DashboardSession {
    static final String TOKEN = "g6-test-token";

    final StubServer server;

    DashboardSession() throws Exception {
        JvmAndroidKeyStore.install();
        // As on a device: the manifest's permissions are granted (Segment checks INTERNET).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        server = new StubServer(StubServer.loadSeed());
        server.data.getAsJsonObject("sessions").addProperty(TOKEN, "u-1");
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject company = server.data.getAsJsonArray("companies").get(0).getAsJsonObject();
        AppCache.user = AuthPreferences.gson.fromJson(user, MWUser.class);
        AppCache.company = AuthPreferences.gson.fromJson(company, MWCompany.class);
        AuthPreferences.saveToken(TOKEN, System.currentTimeMillis() + 24L * 60 * 60 * 1000);
        ArrayList<Search> searches = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("searches")) {
            Search search = new Gson().fromJson(e, Search.class);
            search.setId(e.getAsJsonObject().get("id").getAsString());
            search.setName(e.getAsJsonObject().get("name").getAsString());
            search.setInformationTypes(e.getAsJsonObject().getAsJsonArray("informationTypes").get(0).getAsString());
            searches.add(search);
        }
        AppCache.setAllSearches(searches);
        // The assistants' seen counts live in memory for the whole run; each test starts unseen.
        for (String assistant : new String[]{"dashboardIntroAssistant", "dashboardOverviewAssistant",
                "dashboardFeedbackAssistant", "dashboardDateRangeAssistant"}) {
            AssistantManager.instance.assistantCounts.put(assistant, 0);
        }
        // As on a device that has run before: Segment's project settings are cached, so the client
        // the app builds needs no network before it delivers events.
        String writeKey = ConstantsHelper.SEGMENT_ANALYTICS_KEY;
        RuntimeEnvironment.getApplication().getSharedPreferences("analytics-android-" + writeKey, Context.MODE_PRIVATE).edit()
                .putString("project-settings-plan-" + writeKey, "{\"integrations\":{\"Segment.io\":{\"apiKey\":\""
                        + writeKey + "\"}},\"plan\":{},\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        AnalyticsTracker.initAnalytics();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's hosts name port 8089; another test run may still hold it for a moment.
        for (int attempt = 0; ; attempt++) {
            try {
                server.start(8089);
                break;
            } catch (BindException e) {
                if (attempt == 100) {
                    throw e;
                }
                Thread.sleep(300);
            }
        }
    }

    void stop() {
        server.stop();
        AppCache.clearSession(true);
    }

    /** The seeded dashboard with this id, as the dashboards reply carries it. */
    JsonObject dashboard(String id) {
        for (JsonElement e : server.data.getAsJsonArray("dashboards")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.remove("companyId");
                return copy;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (OkHttp replies come from other threads). */
    static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lays the list out tall enough for every row and returns the rows. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** All texts shown in a view tree, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static View rowWithText(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }
}
