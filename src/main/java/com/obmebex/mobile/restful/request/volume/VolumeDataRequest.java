/*
 * Base for POST requests that fetch volume histograms between a start and an end date. A subclass
 * picks the histogram kind by setting insObject in its constructor. The caller fills agents, tags,
 * feeds, dates and filters through an initMembers overload or the date-range setters, then calls
 * submit, which sends only when isValid holds. serializeRequestPayload renders initPayload's
 * object as JSON, and subclasses add their own keys to the same payload; base deserialization does
 * nothing, so each subclass parses its own response type.
 */
package com.obmebex.mobile.restful.request.volume;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.VolumeDataResponse;
import com.obmebex.mobile.widgets.entity.WidgetDefinition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.dates.range.DateRangeType;
import app.gui.DateHelper;

//volume data base request, download volume data between dateStart and dateEnd
public class VolumeDataRequest<T extends VolumeDataResponse> extends RestfulRequest<T> {
    /**
     * Read directly by subclasses in their isValid and initPayload overrides; null or empty lists
     * add no key to the payload.
     */
    public List<String> agents;
    public List<String> tags;
    private List<String> rssFeeds;
    private String dateEnd;
    private String dateStart;
    /**
     * Created once per request and filled in place; every initPayload call and subclass override
     * writes to this object, and Gson's JsonObject replaces a key that is added again.
     */
    public JsonObject payload = new JsonObject();
    public String insObject;
    private HashMap<String, List<String>> filters;

    public VolumeDataRequest(RestfulResponseConsumer consumer, String domain, String urlPathPrefix) {
        super(consumer, domain, urlPathPrefix);
    }

    @Override
    public String getObjectType() {
        return "consolidated";
    }

    public void initMembers(final List<String> agents, final List<String> tags, final List<String> rssFeeds,
                            final String dateStart, final String dateEnd, final HashMap<String, List<String>> filters) {
        this.agents = agents;
        this.tags = tags;
        this.rssFeeds = rssFeeds;

        // Falls back to the default range ending today only when both dates are null; a single
        // null is stored as given and later fails isValid.
        if (dateStart == null && dateEnd == null) {
            this.setDateRangeFromNow(DateRangeType.DEFAULT_TYPE);
        } else {
            this.dateEnd = dateEnd;
            this.dateStart = dateStart;
        }

        if (filters != null) {
            // HashMap.clone is shallow: the map is copied, but the value lists are still shared
            // with the caller.
            this.filters = (HashMap<String, List<String>>) filters.clone();
        }
    }

    @Override
    public RestfulRequest.REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.POST;
    }

    @Override
    public void parameters(String... param) {
    }

    @Override
    public void deserializeResponsePayload() {

    }

    @Override
    public String getRequestName() {
        return "Volume Data Base";
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    public JsonObject initPayload() {
        if (this.agents != null) {
            JsonArray jsonArray = new JsonArray();
            for (String element : agents) {
                jsonArray.add(element);
            }
            if (jsonArray.size() > 0) {
                payload.add("agents", jsonArray);
            }
        }

        if (this.tags != null) {
            JsonArray jsonArray = new JsonArray();
            for (String element : tags) {
                jsonArray.add(element);
            }
            if (jsonArray.size() > 0) {
                payload.add("tags", jsonArray);
            }
        }

        if (this.rssFeeds != null) {
            JsonArray jsonArray = new JsonArray();
            for (String element : rssFeeds) {
                jsonArray.add(element);
            }
            if (jsonArray.size() > 0) {
                payload.add("rssFeeds", jsonArray);
            }
        }

        if (this.filters != null) {
            for (Map.Entry<String, List<String>> filterParam : this.filters.entrySet()) {
                String filterName = filterParam.getKey();
                List<String> filterValueList = filterParam.getValue();
                JsonArray jsonArray = new JsonArray();
                // Each filter becomes its own top-level array; for example, {"language":
                // ["en","fr"]} adds "language": ["en","fr"], while an empty list adds nothing.
                for (String filterValue : filterValueList) {
                    jsonArray.add(filterValue);
                }
                if (jsonArray.size() > 0) {
                    payload.add(filterName, jsonArray);
                }
            }
        }

        payload.addProperty("dateStart", dateStart);
        payload.addProperty("dateEnd", dateEnd);
        // Sends the device's default time zone id, such as "Europe/Paris".
        payload.addProperty("timezoneOverride", TimeZone.getDefault().getID());
        payload.addProperty("sortField", "date");
        payload.addProperty("sortOrder", "DESC");
        payload.addProperty("granularity", "DAY");
        payload.addProperty("searchTerm", "real");
        payload.addProperty("insObject", insObject);
        return payload;
    }

    @Override
    public boolean isValid() {
        return dateEnd != null && dateStart != null && insObject != null;
    }

    @Override
    public String serializeRequestPayload() {
        return mGson.toJson(initPayload());
    }

    public void setDateRangeFromEndDate(Date dateEnd, DateRangeType rangeType) {
        // Both strings come from DateHelper using the same end date: the end is that day's end,
        // and the start is computed from it by the range type.
        this.dateEnd = DateHelper.formatEndOfDay(dateEnd);
        this.dateStart = DateHelper.formatStartOfDayInZone(dateEnd, rangeType);
    }

    public void setDateRangeFromNow(DateRangeType rangeType) {
        setDateRangeFromEndDate(new Date(), rangeType);
    }

    @Override
    public void submit(Object... param) {
        if (isValid()) {
            doSubmitRequest();
        } else {
            // An invalid request is only logged and is never sent.
            Log.e("Obmebex", "VolumeDataRequest is invalid");
        }
    }

    public void initMembers(WidgetDefinition widgetDefinition) {
        // The widget's own dates are used only when both are set; otherwise the current fields are
        // passed back, so an earlier setDateRangeFromNow survives, and with none set the default
        // range applies. Settings and filters are dereferenced without checks.
        boolean useCustomDateRange = widgetDefinition.getDateStart() != null && widgetDefinition.getDateEnd() != null;
        initMembers(widgetDefinition.getSettings().getAgents(),
                widgetDefinition.getSettings().getTags(),
                widgetDefinition.getSettings().getRssFeeds(),
                useCustomDateRange ? widgetDefinition.getDateStart() : dateStart,
                useCustomDateRange ? widgetDefinition.getDateEnd() : dateEnd,
                widgetDefinition.getFilters().getFilterParamsArrays());
    }
}
