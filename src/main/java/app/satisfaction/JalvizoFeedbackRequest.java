/*
 * Builds the JSON body, endpoint and headers for posting one feedback response with device info
 * and user traits. The caller supplies the rating, message, keys, user data and a numeric state
 * when constructing it.
 */
package app.satisfaction;

import app.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JalvizoFeedbackRequest implements ApiRequest {

    public final String writeKey;
    public final String campaign;
    public final String userId;
    public final Map<String, Object> traits;
    public final String feedback;
    public final int rating;
    public final int state;

    public JalvizoFeedbackRequest(int rating, String message, String writeKey, String campaign,
                              String userId, Map traits, int state) {
        this.rating = rating;
        this.feedback = message;
        this.writeKey = writeKey;
        this.campaign = campaign;
        this.userId = userId;
        this.traits = traits;
        this.state = state;
    }

    @Override
    public JSONObject toJson() {
        int rating = this.rating;
        String feedback = this.feedback;
        String writeKey = this.writeKey;
        String userId = this.userId;
        String campaign = this.campaign;
        Map<String, Object> traits = this.traits;
        int state = this.state;

        JSONObject json = new JSONObject();
        try {
            // A negative rating means no rating was given, so the key is left out entirely.
            if (rating >= 0) {
                json.put("rating", rating);
            }
            json.put("feedback", feedback);
            json.put("writeKey", writeKey);
            json.put("userId", userId);
            json.put("campaign", campaign);
            json.put("method", "Mobile");
            json.put("device", DeviceInfo.instance.toJson());
            json.put("traits", new JSONObject(traits));
            // Only a state of 2 with no rating marks the response as dismissed; for example,
            // rating -1 with state 2 sends no "rating" key and "dismissed": true.
            if (state == 2 && rating < 0) {
                json.put("dismissed", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getRoute() {
        return "https://app.jalvizo.com/api/responses";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }
}
