/*
 * Builds the JSON body, endpoint and headers for requesting the feedback widget for one user. The
 * body carries the write key, user id, traits, current device info and a flag that forces the
 * survey.
 */
package app.satisfaction;

import app.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JalvizoWidgetRequest implements ApiRequest {
    public final String writeKey;
    public final String userId;
    public final Map<String, Object> traits;
    private final boolean forceSurvey;

    public JalvizoWidgetRequest(
        String writeKey,
        String userId,
        Map<String, Object> traits,
        boolean forceSurvey
    ) {
        this.traits = traits;
        this.userId = userId;
        this.writeKey = writeKey;
        this.forceSurvey = forceSurvey;
    }

    @Override
    public JSONObject toJson() {
        final String writeKey = this.writeKey;
        final String userId = this.userId;
        final Map<String, Object> traits = this.traits;
        JSONObject json = new JSONObject();

        try {
            json.put("writeKey", writeKey);
            json.put("userId", userId);
            json.put("method", "Mobile");
            // Sent as a JSON boolean, so the value is always present even when false.
            json.put("forceSurvey", forceSurvey);
            json.put("device", DeviceInfo.instance.toJson());
            // Traits become a nested object rather than top-level keys.
            json.put("traits", new JSONObject(traits));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getRoute() {
        return "https://app.jalvizo.com/api/widget";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Unlike the feedback request, only the content type is set here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
