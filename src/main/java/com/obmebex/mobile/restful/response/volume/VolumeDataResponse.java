/*
 * Converts a list of raw JSON objects, each keyed by agent id, into typed Agent entries that hold
 * decoded point lists. standardize builds agents from data and then clears data; subclasses supply
 * createPointSet to decode each datapoints array into their own point type. getResultsList returns
 * agents, which this class fills only in standardize. success reports true whatever the content.
 */
package com.obmebex.mobile.restful.response.volume;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class VolumeDataResponse<DATA_POINT> extends RestfulResponse {
    public VolumeDataResponse(String status) {
        super(status);
    }

    private ArrayList<JsonObject> data;

    public ArrayList<Agent<DATA_POINT>> agents;

    @Override
    public Boolean success() {
        return true;
    }

    @Override
    public List<Agent<DATA_POINT>> getResultsList() {
        return agents;
    }

    /**
     * Pairs an agent id with its decoded points; pointSet stays null until setPointSet is called.
     */
    public static class Agent<DP> {
        private String id;
        private ArrayList<DP> pointSet;

        public Agent(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public ArrayList<DP> getPointSet() {
            return pointSet;
        }

        public void setPointSet(ArrayList<DP> pointSet) {
            this.pointSet = pointSet;
        }
    }

    public void standardize() {
        // When data is null, agents keeps whatever value it already had.
        if (data != null) {
            agents = new ArrayList<Agent<DATA_POINT>>();
            for (JsonObject agentSave : data) {
                Set<Map.Entry<String, JsonElement>> entries = agentSave.entrySet();
                // Each key of a raw object becomes its own Agent, so an object like
                // {"a1":{…},"a2":{…}} yields two agents, added in entry order.
                for (Map.Entry<String, JsonElement> entry : entries) {
                    Agent<DATA_POINT> newAgent = new Agent<DATA_POINT>(entry.getKey());
                    agents.add(newAgent);
                    // The agent is added before its points are parsed, so a value with no
                    // datapoints key still appears, with a null pointSet; a value that is not a
                    // JSON object makes getAsJsonObject throw.
                    JsonElement points_json = entry.getValue().getAsJsonObject().get("datapoints");
                    if (points_json != null) {
                        newAgent.setPointSet(createPointSet(points_json.getAsJsonArray()));
                    }
                }
            }
        }
        // Clearing the raw data means a second standardize call skips the loop and leaves agents
        // as built.
        data = null;
    }

    public abstract ArrayList<DATA_POINT> createPointSet(JsonArray points);
}
