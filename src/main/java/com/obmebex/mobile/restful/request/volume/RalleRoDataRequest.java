/*
 * Requests source histograms from the mobile BFF, optionally narrowed by the category types of the
 * widget's agents. initMembers resolves each agent id through AppCache into agentTypes before the
 * base fields are filled. initPayload then adds those types and a fixed size of 10 to the base
 * payload.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.RalleRoDataResponse;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;

public class RalleRoDataRequest extends VolumeDataRequest<RalleRoDataResponse> {
    /**
     * Gains one category for each agent that resolves; duplicate categories are kept.
     */
    private List<String> agentTypes = new ArrayList<>();

    public RalleRoDataRequest(RestfulResponseConsumer consumer) {
        super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        insObject = "sourceHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<RalleRoDataResponse>() {
        }.getType());
        ((RalleRoDataResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    @Override
    public void initMembers(WidgetDefinition widgetDefinition) {
        if (widgetDefinition.getSettings() == null) {
            // Returning here also skips the base initMembers, so agents, tags and dates keep their
            // earlier values.
            return;
        }

        for (String searchIdAndBrandName : widgetDefinition.getSettings().getAgents()) {
            Search agentSearch = AppCache.getSearchById(searchIdAndBrandName);
            if (agentSearch == null || agentSearch.getType() == null) {
                // Ids unknown to the cache, or ones without a type, add nothing, so agentTypes can
                // end up shorter than agents.
                continue;
            }
            this.agentTypes.add(agentSearch.getType().category);
        }

        super.initMembers(widgetDefinition);
    }

    @Override
    public JsonObject initPayload() {
        payload = super.initPayload();
        payload.addProperty("size", 10);

        if (this.agents == null || this.agentTypes == null) {
            return payload;
        }

        JsonArray jsonArray = new JsonArray();
        for (String element : agentTypes) {
            jsonArray.add(element);
        }
        if (jsonArray.size() > 0) {
            payload.add("agentTypes", jsonArray);
        }
        return payload;
    }

    @Override
    public boolean isValid() {
        // && binds tighter than ||, so the request is valid with non-empty tags, or with non-empty
        // agents plus at least one resolved type; the base date and insObject checks apply in both
        // cases.
        return super.isValid() && (this.tags != null && !this.tags.isEmpty() || this.agents != null && !this.agents.isEmpty() && this.agentTypes != null && !this.agentTypes.isEmpty());
    }

    @Override
    public String getObjectType() {
        return "ralleRo";
    }
}
